/*
 * View holder for one comment row, cached in the row's tag. position keeps the row index that was
 * bound so the expand toggle's click handler can find its entry.
 */
package com.quanetix.ding.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommentXmlInfo {
	ImageView commment_item_lv;
	TextView commment_item_name;
	TextView commment_item_time;

	RatingBar comment_item_ratingbar;
	TextView comment_item_content;
	TextView comment_item_goodsname;
	GridView comment_item_gridv;
	RelativeLayout comment_item_relative_onc;
	ImageView comment_item_content_img;
	int position;
}
