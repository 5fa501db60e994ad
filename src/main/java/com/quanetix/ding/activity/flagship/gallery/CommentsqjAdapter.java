/*
 * Binds a linked list of comment maps into a list with one extra leading slot: position 0 is an
 * empty View and positions from 1 onward show comment position-1. Comment rows are built from the
 * comment_item layout with child views cached in a CommentXmlInfo tag, and each bind refills the
 * name, date, rating, goods title, image grid and text. setContent and MyOnClickListener form an
 * expand and collapse toggle: a click finds the row's holder through getViewHolder, applies the
 * state stored in that comment's "contentl" and "boo" entries, then flips "boo" in the map so the
 * next click does the opposite.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentsqjAdapter extends BaseAdapter {

    private LayoutInflater Inflater;
    private LinkedList<Map<String, String>> data;
    private Context context;
    private String title;
    private Float avgScore;
    Map<String, String> commentMap;
    /**imgList 图片的url**/
    private ArrayList<String> imgList;
    CommentXmlInfo info = null;

    public CommentsqjAdapter(Context ctx, LinkedList<Map<String, String>> data,
                             float avgScore, String title) {
        this.title = title;
        this.context = ctx;
        this.avgScore = avgScore;
        this.Inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount still returns 1 for the leading slot.
        if (data != null)
            this.data = data;
        else
            this.data = new LinkedList<Map<String, String>>();

    }

    public int getCount() {

        // One extra position for the leading slot; e.g. three comments give four positions, 0 to
        // 3.
        return  data.size() + 1;
    }

    public Object getItem(int position) {

        // Position 0 returns an empty string. Other positions index data after subtracting one.
        return position < 1 ? "" : data.get(position - 1);
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public LinkedList<Map<String, String>> getAllItemData() {
        return data;
    }

    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The leading slot is a fresh untagged View on every call, and convertView is ignored
            // for it.
            return new View(context);
        }
        // The tag check also catches a recycled plain View from position 0, which carries no tag,
        // so it is replaced by a newly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof CommentXmlInfo)) {
                info = new CommentXmlInfo();
                convertView = Inflater.inflate(R.layout.comment_item,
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
        // Stored so MyOnClickListener can find which comment a clicked row belongs to.
        info.position = position;

                // The offset of 1 skips the leading slot, which is handled above.
                commentMap = data.get(position - 1);
                // Any "anonymous" value other than "1" hides the nickname; "1" or no value shows
                // the nickname, falling back to the anonymous label when the nickname is missing.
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
                    // dtime is in seconds; multiplying by 1000 gives the milliseconds Date needs,
                    // e.g. 1500000000 becomes 1500000000000.
                    Date date = new Date(Long.valueOf(commentMap.get("dtime")) * 1000);
                    SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    info.commment_item_time.setText(bartDateFormat.format(date));
                }else{
                    info.commment_item_time.setText(" ");
                }
                if (commentMap.get("score")!=null) {
                    info.comment_item_ratingbar.setRating(Float.parseFloat(commentMap.get("score")));
                } else {
                    // No score shows five stars; a present score must parse as a float.
                    info.comment_item_ratingbar.setRating(5);
                }
                if (commentMap.get("title")!=null) {

                    info.comment_item_goodsname.setText(commentMap.get("title"));
                }else{
                    // Cleared rather than left alone so a recycled row does not keep another
                    // comment's title.
                    info.comment_item_goodsname.setText("");
                }
                // files must be a JSON array string of URLs; a parse error keeps whatever entries
                // were added before it.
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

                    info.comment_item_gridv.setAdapter(new CommentGirdAdapter(context, imgList));
                    info.comment_item_gridv.setVisibility(View.VISIBLE);
                    // The goods title is visible only on rows that also have images.
                    info.comment_item_goodsname.setVisibility(View.VISIBLE);

                }else{
                    info.comment_item_gridv.setVisibility(View.GONE);
                    info.comment_item_goodsname.setVisibility(View.GONE);
                }
                info.comment_item_content.setVisibility(View.VISIBLE);
                // With no "content", the text is cleared so a recycled row does not keep it.
                if (commentMap.get("content") !=null) {
                    info.comment_item_content
                            .setText(commentMap.get("content"));
                } else {
                    info.comment_item_content.setText("");
                }

        return convertView;
    }

    /**
     * contentl above 3 shows the toggle bar: boo true sets end ellipsizing and the c_show_x icon,
     * while false only switches to the c_show_x_up icon. Values 1 to 3 hide the bar but keep the
     * text visible, and 0 or below hides only the bar. E.g. contentl 5 with boo true shows the bar
     * with c_show_x.
     */
    public void setContent(CommentXmlInfo info, int contentl, boolean boo) {
        if (contentl > 3) {
            if (boo) {
                info.comment_item_content.setEllipsize(TextUtils.TruncateAt.END);
                info.comment_item_content_img
                        .setImageResource(R.drawable.c_show_x);
            } else {
                info.comment_item_content_img
                        .setImageResource(R.drawable.c_show_x_up);
            }
            info.comment_item_relative_onc
                    .setVisibility(View.VISIBLE);
            info.comment_item_content.setVisibility(View.VISIBLE);
            // A new listener is attached on every call; it resolves the row from the clicked view,
            // not from a captured position.
            info.comment_item_relative_onc
                    .setOnClickListener(new MyOnClickListener());
        } else if (contentl > 0) {
            info.comment_item_relative_onc.setVisibility(View.GONE);
            info.comment_item_content.setVisibility(View.VISIBLE);
        } else {
            info.comment_item_relative_onc.setVisibility(View.GONE);
        }
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The click may land on a child of the tagged row, so the holder is found by walking
            // up the parents.
            CommentXmlInfo info1 = getViewHolder(v);
            int position = info1.position;
            // Positions are offset by 1 here, as in getView. The map must have
            // "contentl" as an integer string and a non-null "boo", or this throws.
            Map<String, String> map = data.remove(position - 1);
            // Applies the stored state, then stores its opposite; e.g. boo "true" applies the
            // ellipsized state and saves "false" for the next click.
            setContent(info1, Integer.parseInt(map.get("contentl")),
                    map.get("boo").equals("true"));
            if (map.get("boo").equals("true")) {
                map.put("boo", "false");
            } else {
                map.put("boo", "true");
            }
            // Reinserting at the index it was removed from keeps the list order unchanged.
            data.add(position- 1, map);

        }

    }

    /**
     * Returns the first tag found on v or its ancestors; it expects such an ancestor, and any
     * non-null tag found is cast to CommentXmlInfo.
     */
    public CommentXmlInfo getViewHolder(View v){
        if (v.getTag() == null) {

            return getViewHolder((View) v.getParent());
        }
        return (CommentXmlInfo) v.getTag();
    }
}
