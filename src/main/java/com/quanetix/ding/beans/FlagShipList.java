package com.quanetix.ding.beans;

/**
 * 旗舰店产品列表 (TermFragment 只声明了这个类型的字段)
 */
public class FlagShipList {
}
