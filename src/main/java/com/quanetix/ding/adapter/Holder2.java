/*
 * Plain bundle of one row's four text views, one image and an int position.
 */
package com.quanetix.ding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder2{
   TextView category_show_title,category_show_price,category_show_introduce,category_show_type;
   ImageView category_show_img;
   int position;
}
