/*
 * Plain field bundle: a row's image views, five text views and an int position.
 */
package com.quanetix.ding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
   ImageView category_show_img;
   ImageView iv_flagship;
   TextView category_show_title,category_show_introduce,category_show_price,category_show_price2,category_show_recently;
   int position;
   ImageView tag;
}
