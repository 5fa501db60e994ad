/*
 * A single bookable date entry of a price option; the field comments list the selection-state
 * codes that type can hold.
 */
package com.quanetix.ding.beans;

public class OrderInfo {
	public int type = 0;// 1:过期不能选中,2未过期可以选中,3过期已经选中,4等级不够,5未到日期
	public String orderPpid = null;
	public String orderUid = null;
	public String orderMobile = null;
	public int orderNum = 0;
	public String date;
	public String orderDate = "2014-" + date;
	public String remain;
}
