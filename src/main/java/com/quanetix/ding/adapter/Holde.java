/*
 * Row views and position for one IndexAdapter list row, kept as that row's view tag.
 */
package com.quanetix.ding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holde {
   ImageView category_show_img,category_qijian_img,tag;
   TextView category_show_title,category_show_introduce,category_show_price,category_show_price2,category_show_recently;
   int position;
}
