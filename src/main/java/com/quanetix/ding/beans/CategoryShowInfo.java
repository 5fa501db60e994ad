package com.quanetix.ding.beans;

/**
 * 分类商品（分类页只声明了列表，未使用）
 */
public class CategoryShowInfo {
}
