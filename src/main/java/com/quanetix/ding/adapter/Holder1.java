/*
 * Plain bundle of one row's image, four text views and an int position.
 */
package com.quanetix.ding.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder1 {
   ImageView category_show_img;
   TextView category_show_title,category_show_state,category_show_order,category_show_youhui;
   int position;
}
