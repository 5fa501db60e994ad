package com.quanetix.ding.activity.hairflagship.beans;

import com.quanetix.ding.activity.MRflagship.bean.projects;

/**
 * 门店的服务项目分类 (getFlagshipProject 的 type), 显示的是名字
 */
public class project extends projects {
}
