/*
 * Read-only comment record that adds a shop id and a spend amount, both Strings, to the inherited
 * comment fields.
 */
package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 全部评论里的一条 (getFlagshipComment 的 comment), 比首页评论多门店和消费
 */
public class AllCommentsData extends CommentBeans {
	private String csid;
	private String money;

	public String getCsid() {
		return csid;
	}

	public String getMoney() {
		return money;
	}
}
