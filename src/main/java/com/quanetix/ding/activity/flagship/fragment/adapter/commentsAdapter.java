/*
 * Binds a list of comment maps, one map per row, into rows inflated from the comment_item layout.
 * getView inflates a row only when no recycled view is passed in, caches its child views in a
 * CommentXmlInfo stored as the view's tag, and on reuse reads that tag back instead of looking the
 * views up again. Each call then fills the name, date, rating, image grid and text from the map at
 * that position, so a recycled row is refilled for the new comment. The info, commentMap and
 * imgList fields are reassigned on every call and describe only the row being bound at that
 * moment.
 */
package com.quanetix.ding.activity.flagship.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CommentGirdAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class commentsAdapter extends BaseAdapter {

    Context  context;
    ArrayList<Map<String, String>> data;
    LayoutInflater inflater;
    Map<String, String> commentMap;
    /** imgList 图片的url**/
    private ArrayList<String> imgList;
    /**
     * Holder of the row currently being bound; it is replaced on every getView call, so it is not
     * a per-row record outside that call.
     */
    CommentXmlInfo info = null;

    public commentsAdapter(Context context,ArrayList<Map<String, String>> lists) {
        super();
        this.context  = context;
        this.data = lists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Children are inflated and looked up only for a fresh row; the tag set below is what the
        // else branch reads back for recycled rows.
        if (convertView == null) {
            info = new CommentXmlInfo();
            convertView = inflater.inflate(R.layout.comment_item,
                    null);
            info.commment_item_name = (TextView) convertView
                    .findViewById(R.id.commment_item_name);
            info.commment_item_lv = (ImageView) convertView
                    .findViewById(R.id.commment_item_lv);
            info.commment_item_time = (TextView) convertView
                    .findViewById(R.id.commment_item_time);
            info.comment_item_ratingbar = (RatingBar) convertView
                    .findViewById(R.id.comment_item_ratingbar);
            info.comment_item_content = (TextView) convertView
                    .findViewById(R.id.comment_item_content);
            info.comment_item_goodsname = (TextView) convertView
                    .findViewById(R.id.comment_item_goodsname);
            info.comment_item_gridv = (GridView) convertView
                    .findViewById(R.id.comment_item_gridv);
            info.comment_item_relative_onc =  (RelativeLayout) convertView
                    .findViewById(R.id.comment_item_relative_onc);
            info.comment_item_content_img = (ImageView) convertView
                    .findViewById(R.id.comment_item_content_img);
            convertView.setTag(info);
        } else {
            info = (CommentXmlInfo) convertView.getTag();
        }

        info.position = position;
            commentMap = data.get(position);
            if (commentMap != null) {
                // A present "anonymous" value other than "1" hides the nickname; "1" or a missing
                // value falls through to the nickname, and a missing nickname also shows the
                // anonymous label.
                if (commentMap.get("anonymous")!= null
                        && !commentMap.get("anonymous").equals("1")) {
                    info.commment_item_name.setText("匿名用户");
                } else {
                    if (commentMap.get("nickname")!=null) {

                        info.commment_item_name.setText(commentMap.get("nickname"));
                    } else {
                        info.commment_item_name.setText("匿名用户");
                    }

                }

                if (commentMap.get("dtime")!=null) {

                    // dtime holds seconds since the epoch, scaled to milliseconds for Date; e.g.
                    // "1500000000" becomes 1500000000000 ms and prints as a yyyy-MM-dd day in the
                    // device's default time zone. A non-numeric value makes Long.valueOf throw
                    // NumberFormatException.
                    Date date = new Date(Long.valueOf(commentMap.get("dtime")) * 1000);
                    SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    info.commment_item_time.setText(bartDateFormat.format(date));
                }else{

                    // A single space overwrites any date left from a recycled row.
                    info.commment_item_time.setText(" ");
                }
                if (commentMap.get("score")!=null) {
                    info.comment_item_ratingbar.setRating(Float.parseFloat(commentMap.get("score")));
                } else {
                    // With no score the bar shows a full five, while a present score must parse as
                    // a float or Float.parseFloat throws.
                    info.comment_item_ratingbar.setRating(5);
                }
                // files is a JSON array string of image URLs; e.g. ["a.jpg","b.jpg"] yields a
                // two-entry list. If parsing fails partway, the entries added before the exception
                // are still shown.
                if (commentMap.get("files")!=null) {
                    imgList = new ArrayList<String>();
                    try {
                        JSONArray js = new JSONArray(commentMap.get("files"));
                        int jl = js.length();
                        for (int i=0;i<jl;i++){
                            imgList.add(js.getString(i));
                            Log.d("tianfei11", "jS:"+js.getString(i));
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    // A new grid adapter is built on each bind, so the grid shows this row's
                    // images rather than the previous row's.
                    info.comment_item_gridv.setAdapter(new CommentGirdAdapter(context, imgList));

                    info.comment_item_gridv.setVisibility(View.VISIBLE);
                    // The goods name is shown or hidden together with the image grid.
                    info.comment_item_goodsname.setVisibility(View.VISIBLE);

                }else{
                    info.comment_item_gridv.setVisibility(View.GONE);
                    info.comment_item_goodsname.setVisibility(View.GONE);
                }
                info.comment_item_content.setVisibility(View.VISIBLE);
                // With no "content", the text is cleared so a recycled row does not keep the
                // previous row's text.
                if (commentMap.get("content") !=null) {
                    info.comment_item_content
                            .setText(commentMap.get("content"));
                } else {
                    info.comment_item_content.setText("");
                }
            }else{

                // A null map shows a placeholder message in the content view instead of comment
                // fields.
                info.comment_item_content.setVisibility(View.VISIBLE);
                info.comment_item_content
                        .setText("还未有人评论哦~");
            }


        return convertView;
    }

    /**
     * Caches the child views of one comment row so findViewById runs once per inflated view;
     * position is the last position bound to it.
     */
    class CommentXmlInfo{
        private TextView commment_item_name;
        private ImageView commment_item_lv;
        private TextView commment_item_time;
        private RatingBar comment_item_ratingbar;
        private TextView comment_item_content;
        private TextView comment_item_goodsname;
        private GridView comment_item_gridv;

        private RelativeLayout comment_item_relative_onc;
        private ImageView comment_item_content_img;
        private int position;
    };

}
