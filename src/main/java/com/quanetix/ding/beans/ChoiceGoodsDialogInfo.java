/*
 * Carries the data for a goods-choice dialog in public fields: a title, an image path, price
 * options, a product id and an order limit.
 */
package com.quanetix.ding.beans;

import java.util.ArrayList;

public class ChoiceGoodsDialogInfo {
	public String title = null;
	public String imgPath = null;
	public ArrayList<PricesInfo> points = null;
	public String pid = null;
	public Integer orderlimit = null;

	public ChoiceGoodsDialogInfo() {

	}

	public ChoiceGoodsDialogInfo(String title, String imgPath,
			ArrayList<PricesInfo> points, int comboNum) {
		this.title = title;
		this.imgPath = imgPath;
		this.points = points;
	}
	

}
