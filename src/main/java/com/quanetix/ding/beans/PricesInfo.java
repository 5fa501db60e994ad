/*
 * Parses one price option's per-date order list from JSON into OrderInfo entries, giving each one
 * a selection type from the user's level and its remaining stock. The level is fixed in the
 * constructor, and goodsNumber must be set before setOrders runs, because both helpers read it.
 * ordersNum adds up every remaining count, and it is set to null when goodsNumber is "0", which
 * shows as unlimited ("不限").
 */
package com.quanetix.ding.beans;

import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.UsrMod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricesInfo {
	private int lv;

	public PricesInfo(UsrMod user) {
		if (user != null && user.login) {
			// Drops the first character of the level and parses the rest, so "V3" gives 3. A user
			// who is null or not logged in gets level 0, which makes every entry type 4.
			lv = Integer
					.parseInt(user.level.substring(1, user.level.length()));
		} else {
			lv = 0;
		}
	}

	public String title;
	public String goodsNumber;// 商品库存
	public String personLimit;// 个人限购
	public String summary;// {水吧}
	public String ppid;
	public String buyNumber;
	public String orderLimit;

	private ArrayList<OrderInfo> orders;
	public Integer ordersNum = null;// 用于记录分类定品个数(用于记录相同点数个数)

	public void setOrders(String ordersString) throws JSONException {
		ordersNum = 0;
		JSONArray orderArray = new JSONArray(ordersString);
		orders = new ArrayList<OrderInfo>();
		for (int i = 0, orderL = orderArray.length(); i < orderL; i++) {
			JSONObject orderString = (JSONObject) orderArray.get(i);
			// Elements without "date" are skipped, but i still advances, so they use up level
			// slots in getType.
			if (orderString.has("date")) {
				OrderInfo orderinfo = new OrderInfo();
				orderinfo.date = AfinalUtil.getJsonToString(orderString, "date")
						.replace("-", "月");
				int pRemain = orderString.getInt("remain");
				ordersNum = ordersNum + pRemain;
				orderinfo.remain = getRemain(goodsNumber, pRemain);
				orderinfo.type = getType(i, lv, orderinfo.remain);
				orders.add(orderinfo);
			}
		}
		if (goodsNumber.equals("0")) {
			ordersNum = null;
		}
	}

	public ArrayList<OrderInfo> getOrders() {
		return orders;
	}

	private String getRemain(String goodsNumber, int remain) {
		return goodsNumber.equals("0") ? "不限" : String.valueOf(remain);
	}

	private int getType(int i, int lv, String remain) {
		// Entry i is within the level only when i+1 <= lv. With lv 2, entries 0 and 1 get 1 if
		// remain is "0" and 2 otherwise, including "不限", and entry 2 onward gets 4.
		return (i + 1 > lv) ? 4 : (remain.equals("0") ? 1 : 2);
	}
}
