package com.quanetix.ding.activity.MRflagship.bean;

import android.graphics.Bitmap;

/**
 * 团队成员 (getCommonFlagshipEmployee 的 employee), bimp 是下载好的照片
 */
public class Enployee {
	/**
	 * id, csid and fsid have setters only, so this class never reads them back.
	 */
	private String id;
	private String csid;
	private String fsid;
	// 照片地址
	private String fileName;
	private String name;
	// 工号
	private String number;
	private String introduce;
	// 所在门店
	private String shop;
	/**
	 * Holds the downloaded photo for the fileName address. It is null until a caller downloads the
	 * photo and calls setBimp, and it is kept for as long as this object is.
	 */
	private Bitmap bimp;

	public void setId(String id) {
		this.id = id;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public void setFsid(String fsid) {
		this.fsid = fsid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public Bitmap getBimp() {
		return bimp;
	}

	public void setBimp(Bitmap bimp) {
		this.bimp = bimp;
	}
}
