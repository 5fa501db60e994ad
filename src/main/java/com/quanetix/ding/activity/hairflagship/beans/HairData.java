/*
 * Shop record whose Serializable marker lets it travel as one Intent extra; the nested Coordinate
 * is Serializable too, which Java serialization needs for that field. The reservation and discount
 * flags are ints, while the parking, card and wifi flags are Strings compared as text.
 */
package com.quanetix.ding.activity.hairflagship.beans;

import com.quanetix.ding.beans.Coordinate;

import java.io.Serializable;

/**
 * 旗舰店门店 (getFlagshipCompanyShop), 以 SHOPDATA 传给预约页
 */
public class HairData implements Serializable {
	private String name;
	private String address;
	private Coordinate coordinate;
	// 0 不可预约
	private int isReserve;
	private String csid;
	private String coid;
	// 营业时间 "HH:mm-HH:mm"
	private String worktime;
	private String district;
	private String cid;
	// 停车, 刷卡, wifi: "1" 有
	private String pack;
	private String card;
	private String wifi;
	// 1 有优惠
	private int isPrice;
	// 实景图片
	private String[] file;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public int getIsReserve() {
		return isReserve;
	}

	public String getCsid() {
		return csid;
	}

	public String getCoid() {
		return coid;
	}

	public String getWorktime() {
		return worktime;
	}

	public String getDistrict() {
		return district;
	}

	public String getCid() {
		return cid;
	}

	public String getPack() {
		return pack;
	}

	public String getCard() {
		return card;
	}

	public String getWifi() {
		return wifi;
	}

	public int getIsPrice() {
		return isPrice;
	}

	public String[] getFile() {
		return file;
	}
}
