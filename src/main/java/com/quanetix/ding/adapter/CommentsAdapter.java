/*
 * Lists comments under a header row: position 0 shows the title and the average score, and each
 * later position p shows the comment map at index p - 1. Comment rows reuse views through a
 * CommentXmlInfo kept in the tag and fill in the name, date, stars, goods title, an image grid
 * parsed from a JSON "files" array, and the text. setContent, getViewHolder and MyOnClickListener
 * together form an expand/collapse toggle for long text, driven by the "contentl" and "boo" values
 * in each map.
 */
package com.quanetix.ding.adapter;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentsAdapter extends BaseAdapter { 
	private Context context; 
	private LayoutInflater Inflater;
	private LinkedList<Map<String,String>> data;
	private String title;
	private Float avgScore;
	Map<String,String>  commentMap;
	private ArrayList<String> imgList;
	CommentXmlInfo info=null;
	
	
	

	public CommentsAdapter(Context context, LinkedList<Map<String,String>> data,float averageScore,String title){ 
		this.title=title; 
		this.context=context;
		this.avgScore=averageScore;
		this.Inflater=LayoutInflater.from(this.context);
		if (data!=null) {
			this.data=data;
		}else{
			this.data=new LinkedList<Map<String,String>>();
		}
	}

	@Override 
	public int getCount() { 
		// One extra row is counted for the header, so an empty list still gives a count of 1.
		return data.size()+1; 
	} 

	@Override 
	public Object getItem(int position) { 
		if (position<1) {
			return "";
		}else{
		    // position 0 is the header row
		    return this.data.get(position - 1);
		}
	}
	
	/**
	 * 获取实体数据
	 * @return
	 */
	public LinkedList<Map<String,String>> getAllItemData(){
		// Returns the adapter's own list, not a copy; changes made through it appear after
		// notifyDataSetChanged.
		return  data;
	}

	@Override 
	public long getItemId(int position) { 
		return position; 
	} 

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
			// The header is inflated fresh each time and is given no tag, which keeps it from
			// being reused as a comment row below.
			if (position==0) {
				convertView = Inflater.inflate(R.layout.comments_item_head, null);
				TextView headTitle = (TextView) convertView.findViewById(R.id.comments_item_head_title);
				TextView tevnum = (TextView) convertView.findViewById(R.id.comment_item_head_tevnum);
				RatingBar headRatingbar = (RatingBar) convertView.findViewById(R.id.comment_item_head_ratingbar);
				headTitle.setText(title);
				// The average is printed in Float's own text form, so 4.5 becomes "4.5分"; the same
				// value sets the header's stars.
				tevnum.setText(this.avgScore+"分");
				headRatingbar.setRating(this.avgScore);
			}else {
			// Only a view tagged with a CommentXmlInfo is recycled. A header view passed back as
			// convertView fails this check, so a new comment row is inflated.
			if (convertView!=null && convertView.getTag() instanceof CommentXmlInfo) {
				info = (CommentXmlInfo) convertView.getTag();
			} else {
				info = new CommentXmlInfo();
				convertView = Inflater.inflate(R.layout.comment_item, null);
				info.commment_item_name = (TextView) convertView.findViewById(R.id.commment_item_name);
				info.commment_item_lv = (ImageView) convertView.findViewById(R.id.commment_item_lv);
				info.commment_item_time = (TextView) convertView.findViewById(R.id.commment_item_time);
				info.comment_item_ratingbar = (RatingBar) convertView.findViewById(R.id.comment_item_ratingbar);
				info.comment_item_content = (TextView) convertView.findViewById(R.id.comment_item_content);
				info.comment_item_goodsname=(TextView)convertView.findViewById(R.id.comment_item_goodsname);
				info.comment_item_gridv=(GridView)convertView.findViewById(R.id.comment_item_gridv);
				info.comment_item_relative_onc = (RelativeLayout)convertView.findViewById(R.id.comment_item_relative_onc);
				info.comment_item_content_img =(ImageView)convertView.findViewById(R.id.comment_item_content_img);
				convertView.setTag(info);
			}
			info.position=position;
			commentMap = data.get(position - 1);
			
			// A present "anonymous" value other than "1" replaces the name with the anonymous
			// label; otherwise the nickname is shown if there is one.
			if (commentMap.get("anonymous") != null && !commentMap.get("anonymous").equals("1")) {
				info.commment_item_name.setText("匿名用户");
			} else if (commentMap.get("nickname") != null) {
				info.commment_item_name.setText(commentMap.get("nickname"));
			} else {
				info.commment_item_name.setText("匿名用户");
			}

			if (commentMap.get("dtime") != null) {
				// dtime holds seconds, so it is multiplied by 1000 for the millisecond Date
				// constructor and then formatted as year-month-day in the device's time zone.
				Date date = new Date(Long.valueOf(commentMap.get("dtime"))
						* 1000);
				SimpleDateFormat bartDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				info.commment_item_time.setText(bartDateFormat.format(date));
			} else {
				info.commment_item_time.setText(" ");
			}

			if (commentMap.get("score") != null) {
				info.comment_item_ratingbar.setRating(Float.parseFloat(commentMap
						.get("score")));
			} else {
				info.comment_item_ratingbar.setRating(5);
			}
			
			/**
			 * 评论标志标题
			 */
			if (commentMap.get("title")!=null) {
				info.comment_item_goodsname.setText(commentMap.get("title"));
			}else {
				info.comment_item_goodsname.setText("");
			}		
			
			// The image grid and goods title are shown only when "files" is present. On a JSON
			// error the stack trace is printed and the grid gets whatever strings were read before
			// the failure.
			if (commentMap.get("files")!=null) {
				imgList=new ArrayList<String>();
			   JSONArray  js;
			   int jl;
			try {
				js = new JSONArray(commentMap.get("files"));
				jl=js.length();
				for (int i = 0; i < jl; i++) {
					imgList.add(js.getString(i));
					Log.d("adapterlog11","jS:"+js.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			   
			info. comment_item_gridv.setAdapter(new CommentGirdAdapter(context,imgList));
			info. comment_item_gridv.setVisibility(View.VISIBLE);
			info. comment_item_goodsname.setVisibility(View.VISIBLE);
			}else {
				info. comment_item_gridv.setVisibility(View.GONE);
				info. comment_item_goodsname.setVisibility(View.GONE);
			}
			/**
			 * 评论文本模婎條
			 */
			info.comment_item_content.setVisibility(View.VISIBLE);
			if (commentMap.get("content")!=null) {
				info.comment_item_content.setText(commentMap.get("content"));
			} else {
				info.comment_item_content.setText("");
			}
		}
		
		
		return convertView;
		
		 
	}
	
	/**
	 * Sets up the expand toggle from a length value and a flag. Above 3 the toggle is shown: a
	 * true flag adds end ellipsis and the c_show_x arrow, and a false flag shows the c_show_x_up
	 * arrow. From 1 to 3 the toggle is hidden and the text shown; at 0 or less only the toggle is
	 * hidden.
	 */
	public  void setContent(CommentXmlInfo info,int contentl,boolean boo){
		if (contentl > 3) {
			if (boo) {
			info.comment_item_content.setEllipsize(TextUtils.TruncateAt.END);
			info.comment_item_content_img.setImageResource(R.drawable.c_show_x);
		}else {
			info.comment_item_content_img.setImageResource(R.drawable.c_show_x_up);
		}
			info.comment_item_relative_onc.setVisibility(View.VISIBLE);
			info.comment_item_content.setVisibility(View.VISIBLE);
			info.comment_item_relative_onc.setOnClickListener(new MyOnClickListener());
	}else if(contentl > 0){						
			info.comment_item_relative_onc.setVisibility(View.GONE);
			info.comment_item_content.setVisibility(View.VISIBLE);
	}else{
			info.comment_item_relative_onc.setVisibility(View.GONE);
	}
	}
	
	
	/**
	 * Walks up from the clicked view until it finds a view with a tag, which must be a
	 * CommentXmlInfo or the cast throws.
	 */
	public  CommentXmlInfo getViewHolder(View v) {  
        if (v.getTag() == null) {  
            return getViewHolder((View) v.getParent());  
        }  
        return (CommentXmlInfo) v.getTag();  
     }  
	
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			CommentXmlInfo info = getViewHolder(v);
			int position = info.position;
			// The entry is taken at the holder's position minus 2, so row 5 maps to index 3, and
			// is put back at the same index after its "boo" flag flips. The map must hold
			// "contentl" and "boo", or the lookups throw.
			Map<String, String> temp = data.remove(position - 2);
			// setContent uses the flag's value from before the flip, so the next click applies the
			// opposite state.
			setContent(info,Integer.parseInt(temp.get("contentl")),temp.get("boo").equals("true"));
			if(temp.get("boo").equals("true")){
				temp.put("boo", "false");
			}else{
				temp.put("boo", "true");
			}
			data.add(position - 2, temp);
			
		}
		
	}

}
