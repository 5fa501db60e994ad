package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 优惠活动 (getFlagshipSnapped), 字段同服务
 */
public class HairFavorable extends HrData {
}
