/*
 * Binds up to three comment beans to js_eve_item rows: the author or an anonymous label, a fixed
 * shop label, the posting date, favourite project, recommended coach, text, reply with its date,
 * avatar, star rating and an image grid. Rows are reused through a CommenView holder kept in the
 * view's tag, and all fields are filled again on every call. Project, coach, reply and image
 * sections are hidden when their data is empty. Most fields fall back to a placeholder when null,
 * and timestamps in seconds are shown as yyyy-MM-dd.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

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

/**
 * Shows at most three comments from mList, binding each row on every getView call.
 */
@SuppressLint("NewApi")
public class JsmaineveAdapter extends BaseAdapter {

    /**
     * Kept by reference; only its first three entries become rows.
     */
    private List<CommentBeans> mList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * An instance field rather than a local, so getView reassigns it before every use and its
     * value only matters during that call.
     */
    CommenView holder = null;
    private ImageLoader imageLoader;
    /**
     * Rebuilt for each row with files; it holds only the most recently bound row's images.
     */
    private ArrayList<String> imgList;
    public JsmaineveAdapter(List<CommentBeans> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
    	 // Caps the rows at three: a list of 5 gives 3 and a list of 2 gives 2.
    	 if (mList.size()<=3) {
         	return mList.size();
         }
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Not capped at three; any index that is valid for mList is accepted.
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
          
            // Holder lookups run only for a newly inflated row.
            convertView = inflater.inflate(R.layout.js_eve_item, null);

            holder.projectName = (TextView) convertView
                    .findViewById(R.id.xhxm);

            holder.EmployeeName = (TextView) convertView
                    .findViewById(R.id.tjjl);
            holder.touxiang = (ImageView) convertView
                    .findViewById(R.id.touxiang);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.yonghuming);
            holder.address = (TextView) convertView
                    .findViewById(R.id.address_hr);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.commeng_time);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_comment_contenthr);
            holder.rb = (RatingBar) convertView
                    .findViewById(R.id.comment_item_ratingbarhr);
            holder.gv_image = (GridView) convertView.findViewById(R.id.gv_viewhr);
            holder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_replyhr);
            holder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_timehr);
            holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_contenthr);
            convertView.setTag(holder);
        }else{
            holder = (CommenView) convertView.getTag();
        }
            // Binding happens on every call, so a recycled view shows the data of its current row.
            final CommentBeans cb = mList.get(position);
            // getProjectName must not be null; an empty name hides the line so a recycled row does
            // not show old text.
            if (cb.getProjectName().equals("")) {
                holder.projectName.setVisibility(View.GONE);
            }else {
                holder.projectName.setVisibility(View.VISIBLE);
                holder.projectName.setText("喜欢的项目:" + cb.getProjectName());
            }

            if (cb.getEmployeeName().equals("")) {
                holder.EmployeeName.setVisibility(View.GONE);
            }else {
                holder.EmployeeName.setVisibility(View.VISIBLE);
                holder.EmployeeName.setText("推荐教练:" + cb.getEmployeeName());
            }

            // A reply that StrUtil.isEmpty rejects hides the whole reply block, date included.
            if(!StrUtil.isEmpty(cb.getReply())){
            	holder.ll_reply.setVisibility(View.VISIBLE);
                holder.tv_reply_content.setText(cb.getReply());
            	// getRtime must not be null. An empty value clears the reply date, and otherwise
            	// the seconds are multiplied by 1000: "10" becomes 10000 ms. Non-numeric text
            	// throws NumberFormatException.
            	if (!cb.getRtime().isEmpty()) {
                    Date date = new Date(Long.valueOf(cb.getRtime()) * 1000);
                    SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    holder.tv_reply_time.setText(bartDateFormat
                            .format(date));
                } else {
                    holder.tv_reply_time.setText("");
                }
            }else {
            	holder.ll_reply.setVisibility(View.GONE);
            }
            // A fresh ImageLoader replaces the one made in the constructor on every getView call.
            imageLoader=new ImageLoader(mContext);
            this.imageLoader.DisplayImage(cb.getLogo(), holder.touxiang, false);

            // An anonymous flag of "1" and a missing user name both show the same fixed anonymous
            // label.
            if (cb.getAnonymous() != null
                    && cb.getAnonymous().equals("1")) {
                holder.tv_name.setText("匿名用户");
            } else {
                if (cb.getUsername() != null) {
                    holder.tv_name.setText(cb.getUsername());
                } else {
                    holder.tv_name.setText("匿名用户");
                }
            }

            // The same fixed shop label is shown on every row, whatever the comment contains.
            holder.address.setText("海岸城店");
            if (cb.getContent() != null) {
                holder.tv_content.setText(cb.getContent());
            } else {
                // A null body shows a single space rather than clearing the text.
                holder.tv_content.setText(" ");
            }

            // The grid is hidden both for a null array and for an empty one.
            if (cb.getFile()!=null) {
    			
    			String[]  listtt = cb.getFile();
    			imgList=new ArrayList<String>();
    			for (int i = 0; i < listtt.length; i++) {	
    				imgList.add(listtt[i]);
    				Log.d("tianfei11", "jS:"+listtt[i]);
    				}
    			
    			if (imgList.size()>0) {
    				CommentGirdAdapter hAdpter=new CommentGirdAdapter(mContext,imgList);
        			holder.gv_image.setAdapter(hAdpter);
                    holder.gv_image.setVisibility(View.VISIBLE);
                } else {
                    holder.gv_image.setVisibility(View.GONE);
                }
			}else {
				holder.gv_image.setVisibility(View.GONE);
			}

            // Posting time in seconds is turned into milliseconds before formatting; a null value
            // shows a space.
            if (cb.getDtime() != null) {
                Date date = new Date(Long.valueOf(cb.getDtime()) * 1000);
                SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                holder.tv_time.setText(bartDateFormat
                        .format(date));
            } else {
                holder.tv_time.setText(" ");
            }

            // Parsed as a float, so a fractional score such as "4.5" is accepted; a null score
            // shows five stars.
            if (cb.getScore() != null) {
                holder.rb.setRating(Float.parseFloat(cb.getScore()));
            } else {
                holder.rb.setRating(5);
            }
        return convertView;
    }
    
    /**
     * Row views looked up once per inflated row and reused through the view tag.
     */
    static class CommenView {
    	
    	TextView projectName;
        TextView EmployeeName;
        TextView tv_time, tv_name, address, tv_content,tv_reply_time,
                tv_reply_content;
        GridView gv_image;
        RatingBar rb;
        ImageView touxiang;
        LinearLayout ll_reply;
    }
    
    
    
}
