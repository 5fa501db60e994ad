/*
 * Serializable order row with a getter and a setter for each field. Every value, including the
 * quantity and the yes/no flags for a coupon, a table booking and a meal order, is kept as a
 * String. The fields are package-private, so classes in the same package can also read them
 * directly.
 */
package com.quanetix.ding.beans;

import java.io.Serializable;

public class Order implements Serializable{

	/**
	 * Fixed serial id: if it changes, data serialized with the old id fails to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 0x0fL;
	String img;//图片
	
	String title;//商品名字
	
	String orderNumber;//购买数量
	
	String isDiscount;//是否有抵用券
	
	String isReserveTable;//是否有订桌
	
	String isReserveDinner;//是否下订单
	
	String flow;
	
	String indate;//有效期

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}
	public String getIsReserveTable() {
		return isReserveTable;
	}

	public void setIsReserveTable(String isReserveTable) {
		this.isReserveTable = isReserveTable;
	}

	public String getIsReserveDinner() {
		return isReserveDinner;
	}

	public void setIsReserveDinner(String isReserveDinner) {
		this.isReserveDinner = isReserveDinner;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

}
