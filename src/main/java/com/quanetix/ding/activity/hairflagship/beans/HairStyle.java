package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 全部发型 (getFlagshipProject 的 project), 字段同发型展示
 */
public class HairStyle extends GridBeans {
}
