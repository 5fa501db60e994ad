/*
 * Holds one recommendation row's views and its data index, so RecommendShowAdapter can reuse rows
 * through the view tag without repeating findViewById.
 */
package com.quanetix.ding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendHolder {

	int position;//记录position位置

	TextView category_show_title,                    //名称
	         category_show_introduce,				//商品简介
	         category_show_price,					//商品价格
	         category_show_price2, 					//市场价
			 category_show_recently;				//商品距离最近的商家距离
	          
	ImageView category_show_img,					//商品图片
			  category_qijiandian;					//旗舰店
}
