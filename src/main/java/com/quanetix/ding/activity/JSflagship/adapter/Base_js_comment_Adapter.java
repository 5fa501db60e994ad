/*
 * Binds each comment record in clist to a js_eve_item row showing author, shop, date, project,
 * coach, text, reply, avatar, star rating and an image grid. Rows are reused through a CommentView
 * holder kept in the view's tag, and every field is set again on each getView call. The shop label
 * comes from a linear search of slist by the comment's csid, and the date comes from the record's
 * timestamp in seconds. Both lists are kept by reference, not copied.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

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

public class Base_js_comment_Adapter extends BaseAdapter
{
	/**
	 * Comment rows; its size is the row count and each position indexes it directly.
	 */
	private List<AllCommentsData> clist;
	Context context;
	LayoutInflater inflater;
	/**
	 * Shop table read only by getShopNameFromCsid to turn a comment's csid into a shop name.
	 */
	private List<Shopdata> slist;
	ImageLoader loader;
	private String tev = null;
	/**
	 * Rebuilt for each row that has files and handed to that row's grid adapter, so the field
	 * holds only the most recently bound row's images.
	 */
	private ArrayList<String> imgList;
	public Base_js_comment_Adapter(List<AllCommentsData> commentData, Context context, List<Shopdata> slist)
	{
		this.clist = commentData;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.slist = slist;
		loader=new ImageLoader(context);
	}

	@Override
	public int getCount()
	{
		return clist.size();
	}

	public void setTev(String tev) {
		this.tev = tev;
	}

	@Override
	public Object getItem(int position)
	{
		return clist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentView holder;
		// Read before the recycling check so the same record feeds every setter below.
		AllCommentsData xx = clist.get(position);
		if (convertView == null) {
			holder = new CommentView();
			// Views are looked up only when a row is first inflated; recycled rows take them from
			// the tag instead.
			convertView = inflater.inflate(R.layout.js_eve_item,
					null);
			holder.projectName = (TextView) convertView
					.findViewById(R.id.xhxm);
			
			holder.EmployeeName = (TextView) convertView
					.findViewById(R.id.tjjl);
			holder.UserName = (TextView) convertView
					.findViewById(R.id.yonghuming);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.address_hr);
			holder.time = (TextView) convertView
					.findViewById(R.id.commeng_time);
			// project and projectName share R.id.xhxm, and cost and EmployeeName share R.id.tjjl,
			// so each pair refers to the same TextView and later setText calls overwrite earlier
			// ones.
			holder.project = (TextView) convertView.findViewById(R.id.xhxm);
			holder.cost = (TextView) convertView.findViewById(R.id.tjjl);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_comment_contenthr);
			holder.reply = (TextView) convertView
					.findViewById(R.id.reply_content);
			holder.touxiang = (ImageView) convertView
					.findViewById(R.id.touxiang);
			holder.stars = (RatingBar) convertView
					.findViewById(R.id.comment_item_ratingbarhr);
			holder.files = (GridView) convertView.findViewById(R.id.gv_viewhr);
			holder.reply_ll = (LinearLayout) convertView
					.findViewById(R.id.ll_replyhr);
			convertView.setTag(holder);
		}

		else {
			holder = (CommentView) convertView.getTag();
		}
        // Because project and cost point at these same views, this text is replaced below by the
        // prefixed project and coach text, and their visibility is decided there too.
        holder.projectName.setText(xx.getProjectName());
		holder.EmployeeName.setText(xx.getEmployeeName());
		// getAnonymous must not be null here; the value "1" shows a fixed anonymous label instead
		// of the user name.
		if (xx.getAnonymous().equals("1"))
		{
			holder.UserName.setText("匿名用户");
		} else
		{
			holder.UserName.setText(xx.getUsername());
		}
		// Null when no shop matches, which the TextView shows as empty text.
		String dizhi = this.getShopNameFromCsid(xx.getCsid());

		holder.shopName.setText(dizhi);
		// Dtime holds seconds, so it is multiplied by 1000 to get the milliseconds Date expects:
		// "1500000000" becomes 1500000000000L. A non-numeric string throws NumberFormatException.
		String time =this.getMonthTime(Long.parseLong(xx.getDtime()) * 1000);
		holder.time.setText(time);
		if (xx.getProjectName().equals("")) {
			holder.project.setVisibility(View.GONE);
		} else {
			holder.project.setVisibility(View.VISIBLE);
			holder.project.setText("喜欢的项目:"+xx.getProjectName());
		}

		if (xx.getEmployeeName().equals("")) {
			holder.cost.setVisibility(View.GONE);
		} else {
			holder.cost.setVisibility(View.VISIBLE);
			holder.cost.setText("推荐教练:"+xx.getEmployeeName());
		}

		holder.content.setText(xx.getContent());

		// Only a null reply hides the reply block; an empty string still shows it, with no text.
		if (xx.getReply() != null) {
			holder.reply_ll.setVisibility(View.VISIBLE);
			holder.reply.setText(xx.getReply());
		} else {
			holder.reply_ll.setVisibility(View.GONE);
		}

		String faceStr = xx.getLogo();
		System.out.println("faceStr"+faceStr);
		loader.DisplayImage(xx.getLogo(), holder.touxiang, false);

		// Parsed as a long, so "4" gives four stars while "4.5" throws NumberFormatException.
		holder.stars.setRating(Long.parseLong(xx.getScore()));

		// The grid is hidden both for a null array and for an empty one, so a recycled row does
		// not keep showing the previous row's images.
		if (xx.getFile() != null)
		{
			String[] listtt = xx.getFile();
			imgList = new ArrayList<String>();
			for (int i = 0; i < listtt.length; i++)
			{
				imgList.add(listtt[i]);
				Log.d("tianfei11", "jS:"+listtt[i]);
			}

			if (imgList.size() > 0)
			{
				CommentGirdAdapter hAdpter = new CommentGirdAdapter(context,imgList);
				holder.files.setAdapter(hAdpter);
				holder.files.setVisibility(View.VISIBLE);
			}else {
				holder.files.setVisibility(View.GONE);
			}

		}else {
			holder.files.setVisibility(View.GONE);
		}


		return convertView;
	}

	class CommentView
	{
		TextView projectName,shopName, time, project, cost, content, reply,UserName,EmployeeName;
		ImageView touxiang;
		RatingBar stars;
		GridView files;
		LinearLayout reply_ll;
	}

	/**
	 * Checks every shop and keeps the last one whose csid equals the argument, so with duplicate
	 * csids the later entry wins. Returns null when nothing matches or slist is empty; a null csid
	 * throws NullPointerException.
	 */
	public String getShopNameFromCsid(String csid)
	{
		String dizhi = null;
		for (int i = 0; i < this.slist.size(); i++)
		{
			Shopdata sad = this.slist.get(i);
			if (csid.equals(sad.getCsid()))
			{
				dizhi = sad.getName();
			}
		}
		return dizhi;
	}
	/**
	 * Formats milliseconds since the epoch as year-month-day in the device's default time zone,
	 * creating a new formatter on each call.
	 */
	public String getMonthTime(long paramLong)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(paramLong);
		return sdf.format(date);
	}
}
