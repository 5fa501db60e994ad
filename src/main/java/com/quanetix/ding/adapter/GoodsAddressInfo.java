/*
 * Holds the views of one goods address row, including its texts and phone layout, plus the row
 * index it was bound to.
 */
package com.quanetix.ding.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsAddressInfo {
	TextView goods_address_item_title;
	TextView goods_address_item_address;
	TextView goods_address_pos;
	TextView goods_address_howlong;
	TextView goods_address_time;
	LinearLayout goods_address_iphone;
	TextView goods_address_wifi;
	int position;
	
}
