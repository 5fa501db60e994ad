/*
 * Mutable order-detail record: each of its eighteen fields has a setter that stores the value as
 * given, with no validation, so null or empty strings pass straight through to readers. Unlike
 * OrderData it does not implement Serializable, so it cannot go into an Intent as a Serializable
 * extra.
 */
package com.quanetix.ding.beans;

/**
 * 订单详情
 */
public class DetailsData {
	/**
	 * A String keeps any leading zeros that a numeric type would drop.
	 */
	private String verifyCode;
	/**
	 * Phone numbers stay Strings for the same reason; compare them as text.
	 */
	private String mobile;
	private String orderNumber;
	private String dtime;
	private String mainTitle;
	private String coid;
	private String csid;
	private String title;
	/**
	 * Counts such as num and personNum are Strings; Integer.parseInt on an empty one throws
	 * NumberFormatException.
	 */
	private String num;
	private String img;
	private String sex;
	private String personNum;
	private String diningRoom;
	private String reserveTime;
	private String linkMan;
	private String name;
	private String address;
	private String tel;

	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * Setters overwrite with no checks, so a second call keeps only the last value.
	 */
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPersonNum() {
		return personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public String getDiningRoom() {
		return diningRoom;
	}

	public void setDiningRoom(String diningRoom) {
		this.diningRoom = diningRoom;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
