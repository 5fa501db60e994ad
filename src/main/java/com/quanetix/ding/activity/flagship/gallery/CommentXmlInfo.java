/*
 * Caches the child views of one comment_item row so CommentsqjAdapter can keep it as a view tag
 * and skip repeated lookups; position holds the adapter position the row was last bound to.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommentXmlInfo{
    TextView commment_item_name;
    ImageView commment_item_lv;
    TextView commment_item_time;
    RatingBar comment_item_ratingbar;
    TextView comment_item_content;
    TextView comment_item_goodsname;
    GridView comment_item_gridv;

    RelativeLayout comment_item_relative_onc;
    ImageView comment_item_content_img;
    int position;
};
