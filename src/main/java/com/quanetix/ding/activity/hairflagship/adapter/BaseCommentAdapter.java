/*
 * List adapter that turns AllCommentsData records into comment rows. getView inflates a row only
 * when there is no recycled view, and keeps the row's child views in a CommentView holder stored
 * as the view tag. Each call then rebinds every field from the record at that position. The shop
 * name for a row comes from the Shopdata list given to the constructor, matched on csid. Images go
 * through the shared ImageLoader, and any attached photos go into a per-row grid.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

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
import com.quanetix.ding.activity.hairflagship.beans.AllCommentsData;
import com.quanetix.ding.activity.hairflagship.beans.Shopdata;
import com.quanetix.ding.adapter.CommentGirdAdapter;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseCommentAdapter extends BaseAdapter{
	private List<AllCommentsData> clist;
	Context context;
	LayoutInflater inflater;
	ImageLoader loader;
	private ArrayList<String> imgList;
	/**
	 * Shops used to turn a comment's csid into a display name.
	 */
	private List<Shopdata> slist;
	
	private String tev = null;
	public BaseCommentAdapter(List<AllCommentsData> clist, Context context,List<Shopdata> slist) {
		this.clist = clist;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.slist = slist;
		loader = new ImageLoader(context);
	}

	

	@Override
	public int getCount() {
		return clist.size();
	}
	public void setTev(String tev) {
		this.tev = tev;
	}

	@Override
	public Object getItem(int position) {
		return clist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are only stable while clist keeps its order.
		return position;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		
		AllCommentsData data = clist.get(position);
		final CommentView commentView ;
		
		// A null convertView means a fresh row is inflated and its holder stored as the tag;
		// otherwise the recycled row's holder is reused, so every field below must be set on each
		// call.
		if(convertView==null){
			commentView = new CommentView();
			convertView = inflater.inflate(R.layout.comments_all_item, null);
			commentView.UserName=(TextView) convertView.findViewById(R.id.commment_all_name);
			commentView.shopName=(TextView) convertView.findViewById(R.id.commment_item_title);
			commentView.time=(TextView) convertView.findViewById(R.id.commment_item_dtime);
			commentView.project=(TextView) convertView.findViewById(R.id.comment_project);
			commentView.cost=(TextView) convertView.findViewById(R.id.cost);
			commentView.content=(TextView) convertView.findViewById(R.id.comment_main_content);
			commentView.reply=(TextView) convertView.findViewById(R.id.reply_content_cc);
			commentView.touxiang=(ImageView) convertView.findViewById(R.id.commment_item_cc);
			commentView.stars=(RatingBar) convertView.findViewById(R.id.comment_cc_ratingbar);
			commentView.files=(GridView) convertView.findViewById(R.id.comment_all_gridcc);
			commentView.reply_ll=(LinearLayout) convertView.findViewById(R.id.ll_replycc);
			
			convertView.setTag(commentView);
		}else{
			commentView= (CommentView) convertView.getTag();
		}

		// A comment with anonymous "1" shows a fixed anonymous label instead of the user name;
		// getAnonymous must not return null.
		if(data.getAnonymous().equals("1")){
			commentView.UserName.setText("匿名用户");
		}else{
		commentView.UserName.setText(data.getUsername());
		}
		commentView.shopName.setText(getShopNameFromCsid(data.getCsid()));
		// dtime is in seconds and is multiplied by 1000 for Date, so "1400000000" becomes
		// 1400000000000 ms before it is formatted.
		commentView.time.setText(getMonthTime(Long.parseLong(data.getDtime())*1000L));	
		commentView.project.setText("项目: "+data.getProjectName());
		commentView.cost.setText("消费:￥"+data.getMoney());
		commentView.content.setText(data.getContent());
		// Visibility is set in both branches because recycled rows would otherwise keep a previous
		// comment's reply.
		if (data.getReply() != null) {
			commentView.reply_ll.setVisibility(View.VISIBLE);
			commentView.reply.setText(data.getReply());
		} else {
			commentView.reply_ll.setVisibility(View.GONE);
		}
		String faceStr =data.getLogo();
		System.out.println("faceStr"+faceStr);
		loader.DisplayImage(data.getLogo(), commentView.touxiang,false);
		// The score is parsed as a whole number, so "4" shows four stars, while a value such as
		// "4.5" throws NumberFormatException.
		commentView.stars.setRating(Long.parseLong(data.getScore()));
		if (data.getFile()!=null) {

			String[] arr = data.getFile();
			

			// The file paths are copied into a new list each time, and the grid is shown only when
			// at least one path exists.
			imgList = new ArrayList<String>();

			for (int i = 0; i < arr.length; i++) {
				imgList.add(arr[i]);
				Log.d("commentimg11", "jS:" + arr[i]);
			}
			if (imgList.size() > 0) {
				// Each bind creates a new grid adapter, so a recycled row never shows images from
				// an earlier comment.
				commentView.files.setAdapter(new CommentGirdAdapter(context,imgList));
				commentView.files.setVisibility(View.VISIBLE);
			} else {
				commentView.files.setVisibility(View.GONE);
			}
		} else {
			commentView.files.setVisibility(View.GONE);
		}
		
		return convertView;
		
		
	

		
	}

	/**
	 * Scans every shop and keeps the last one whose csid matches; it returns null when nothing
	 * matches, and csid must be non-null.
	 */
	public String getShopNameFromCsid(String csid) {
		String shopName=null;
		for(int i = 0;i<slist.size();i++){
			Shopdata sad = slist.get(i);
			if(csid.equals(sad.getCsid())){
				shopName = sad.getName();
			}
		}
		return shopName;
	}
	/**
	 * Formats epoch milliseconds as year-month-day in the device's default time zone.
	 */
	public String getMonthTime(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(time);
		String s = sf.format(d);
		return s;
	}
	

	
	   /**
	    * View holder kept in each row's tag, which saves repeated findViewById lookups when rows
	    * are recycled.
	    */
	   class  CommentView{
		    TextView UserName; //用户名
			TextView shopName;//店名
			TextView time; // 评论时间
			TextView project;//项目
			TextView cost;//消费
			TextView content;//内容
			TextView reply;//回复
			ImageView touxiang;//头像
			RatingBar stars;//评分栏目
			GridView files;//图
			LinearLayout reply_ll;//回复ll
			
		}
	    	
	}
