/*
 * Binds comment beans into list rows, showing at most three, with an avatar, a name or anonymous
 * label, a fixed store label, the content, an image grid, the post date, a star rating and an
 * optional merchant reply block. getView inflates a row only when no recycled view is passed in,
 * caches its children in a CommenView stored as the view tag, then fills every field on each call
 * so a recycled row never shows stale data.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.CommentBeans;
import com.quanetix.ding.adapter.CommentGirdAdapter;
import com.quanetix.myutil.StrUtil;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class CommentshrAdapter extends BaseAdapter {
    /**
     * Kept as a field but reassigned on every getView call, so it only ever refers to the row
     * being bound.
     */
    CommenView holder = null;
    private List<CommentBeans> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Rebuilt for each row that has images; each row's grid gets its own CommentGirdAdapter, so
     * this field only holds the last list built.
     */
    private ArrayList<String> imgList;

    public CommentshrAdapter(List<CommentBeans> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        imageLoader = new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        // Caps the list at three rows, so 5 comments give 3 rows and positions 3 and up are never
        // asked for.
        if (mList.size() <= 3) {
            return mList.size();
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new CommenView();
            convertView = inflater.inflate(R.layout.coment_hr_item, null);
            holder.touxiang = (ImageView) convertView
                    .findViewById(R.id.touxiang);
            holder.tv_name = (TextView) convertView.findViewById(R.id.yonghuming);
            holder.address = (TextView) convertView.findViewById(R.id.address_hr);
            holder.tv_time = (TextView) convertView.findViewById(R.id.commeng_time);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_comment_contenthr);
            holder.rb = (RatingBar) convertView
                    .findViewById(R.id.comment_item_ratingbarhr);
            holder.gv_image = (GridView) convertView.findViewById(R.id.gv_viewhr);
            // 商家回复
            holder.ll_reply = (LinearLayout) convertView
                    .findViewById(R.id.ll_replyhr);
            holder.tv_reply_time = (TextView) convertView
                    .findViewById(R.id.tv_reply_timehr);
            holder.tv_reply_content = (TextView) convertView
                    .findViewById(R.id.tv_reply_contenthr);
            convertView.setTag(holder);
        } else {
            holder = (CommenView) convertView.getTag();
        }
            // Data is bound on every call, so a recycled row shows the comment at this position.
            CommentBeans bean = mList.get(position);
            // 回复
            if (!StrUtil.isEmpty(bean.getReply())) {
                holder.ll_reply.setVisibility(View.VISIBLE);
                holder.tv_reply_content.setText(bean.getReply());
                // A null rtime would throw here; only the empty string falls back to a blank time.
                if (!bean.getRtime().isEmpty()) {
                    // The timestamp is in seconds and is multiplied by 1000 to get the
                    // milliseconds Date expects, then formatted in the device's default time zone.
                    Date date = new Date(Long.valueOf(bean.getRtime()) * 1000);
                    SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    holder.tv_reply_time.setText(bartDateFormat.format(date));
                } else {
                    holder.tv_reply_time.setText("");
                }


            } else {
                holder.ll_reply.setVisibility(View.GONE);
            }
            // A new loader is created for every bound row, replacing the one made in the
            // constructor.
            imageLoader = new ImageLoader(mContext);
            imageLoader.DisplayImage(bean.getLogo(), holder.touxiang, false);
            // 用户名
            if (bean.getAnonymous() != null && bean.getAnonymous().equals("1")) {
                holder.tv_name.setText("匿名用户");
            } else if (bean.getUsername() != null) {
                holder.tv_name.setText((bean.getUsername()));
            } else {
                holder.tv_name.setText("匿名用户");
            }
            // address
            holder.address.setText("海岸城店");
            // 内容
            if (bean.getContent() != null) {
                holder.tv_content.setText(bean.getContent());
            } else {
                holder.tv_content.setText(" ");
            }
            // gridview
            if (bean.getFile() != null) {

                // The array is copied into a list for CommentGirdAdapter; an empty array hides the
                // grid, just as a null one does.
                String[] arr = bean.getFile();
                imgList = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                    imgList.add(arr[i]);
                    Log.d("commentshr", "jS:" + arr[i]);

                }

                if (imgList.size() > 0) {
                    holder.gv_image.setAdapter(new CommentGirdAdapter(mContext,
                            imgList));
                    holder.gv_image.setVisibility(View.VISIBLE);
                } else {
                    holder.gv_image.setVisibility(View.GONE);
                }

            } else {
                holder.gv_image.setVisibility(View.GONE);
            }

            // 时间
            if (bean.getDtime() != null) {

                // Same seconds-to-milliseconds conversion as the reply time; a non-numeric value
                // throws NumberFormatException.
                Date date = new Date(Long.valueOf(bean.getDtime()) * 1000);
                SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                holder.tv_time.setText(bartDateFormat.format(date));
            } else {
                holder.tv_time.setText(" ");
            }

            // rate
            if (bean.getScore() != null) {
                // The score must parse as a float; a missing score shows a full five stars.
                holder.rb.setRating(Float.parseFloat(bean.getScore()));
            } else {
                holder.rb.setRating(5f);
            }
        return convertView;
    }

    static class CommenView {
        ImageView touxiang;// 用户头像
        TextView tv_name;// 用户名
        TextView address;
        TextView tv_time;// 时间
        TextView tv_content;// 评论内容
        GridView gv_image;// 评论图片
        LinearLayout ll_reply;
        TextView tv_reply_time;
        TextView tv_reply_content;
        RatingBar rb;
        TextView EmployeeName;
        TextView projectName;
    }

}
