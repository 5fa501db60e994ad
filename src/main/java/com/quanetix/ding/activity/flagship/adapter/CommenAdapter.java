/*
 * Binds comment records to rows of adapter_comment and caches each row's views in a CommenView
 * stored as the view tag, so recycled rows skip the lookups. Each row shows the author or an
 * anonymous label, the posting date, a rating, the text, an image grid backed by
 * CommentGirdAdapter and, when present, a reply with its own date. The constructor and updata log
 * every record's fields, and updata swaps the list and asks the list to redraw.
 */
package com.quanetix.ding.activity.flagship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.listener.ImageListener;
import com.quanetix.ding.adapter.CommentGirdAdapter;
import com.quanetix.ding.beans.CommenData;
import com.quanetix.util.LogUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommenAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommenData> mList;
	private ListView mLv;
	private ImageListener mListener;

	/**
	 * The list is kept by reference, not copied, and must be non-null because every record is
	 * logged here.
	 */
	public CommenAdapter(Context context, List<CommenData> list, ListView lv,
			ImageListener listener) {
		this.mContext = context;
		this.mList = list;
		this.mLv = lv;
		this.mListener = listener;
		for (CommenData commenData : list) {
			LogUtil.show("CommenAdapter",
					"__nickname=" + commenData.getNickname() + "atime="
							+ commenData.getDtime() + "__content="
							+ commenData.getContent() + "__rtime="
							+ commenData.getRtime() + "__rcontent="
							+ commenData.getReply());
		}
	}

	/**
	 * Replaces the whole backing list rather than appending; a null list throws in the logging
	 * loop before notifyDataSetChanged is reached.
	 */
	public void updata(List<CommenData> list) {
		mList = list;
		for (CommenData commenData : list) {
			LogUtil.show("CommenAdapter",
					"__nickname=" + commenData.getNickname() + "atime="
							+ commenData.getDtime() + "__content="
							+ commenData.getContent() + "__rtime="
							+ commenData.getRtime() + "__rcontent="
							+ commenData.getReply());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when updata changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommenView commenView = null;
		if (convertView != null) {
			commenView = (CommenView) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.adapter_comment, null);
			commenView = new CommenView();
			commenView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_account_name);
			commenView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			commenView.rb = (RatingBar) convertView
					.findViewById(R.id.comment_item_ratingbar);
			commenView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			commenView.ll_reply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);
			commenView.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_img);
			commenView.gv_image = (GridView) convertView
					.findViewById(R.id.gv_view);
			commenView.tv_reply_time = (TextView) convertView
					.findViewById(R.id.tv_reply_time);
			commenView.tv_reply_content = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			convertView.setTag(commenView);
		}
		CommenData commenData = mList.get(position);
		String anon = commenData.getAnonymous();

		// An anonymous flag of "0" replaces the nickname with a fixed placeholder; any other
		// value, null included, shows the nickname.
		if ("0".equals(anon)) {
			commenView.tv_name.setText("匿名用户");
		} else {
			commenView.tv_name.setText(commenData.getNickname());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		LogUtil.show("CommenAdapter", commenData.getAtime());
		// A dtime of "0" skips the date and leaves whatever text a recycled row last held. Any
		// other value, null included, must parse as a long, or parseLong throws. Example: "86400"
		// becomes 86,400,000 ms and is formatted as yyyy-MM-dd in the device's time zone.
		if (!"0".equals(commenData.getDtime())) {
			// timestamps come in seconds
			long times = Long.parseLong(commenData.getDtime());
			Date date = new Date(times * 1000);
			String time = sdf.format(date);
			commenView.tv_time.setText(time);
		}

		// A missing score shows five stars. A present one must parse as a float, so "4.5" gives
		// 4.5 and non-numeric text throws.
		if (commenData.getScore()!= null) {
			commenView.rb.setRating(Float.parseFloat(commenData.getScore()));
		} else {
			commenView.rb.setRating(5);
		}
		commenView.tv_content.setText(commenData.getContent());
		// Reset to visible first because a recycled row may have been hidden for an earlier record
		// without files.
		commenView.ll.setVisibility(View.VISIBLE);

		// The cast requires getFiles to return an ArrayList; a non-null empty list still shows the
		// image block, with an empty grid.
		ArrayList<String> files = (ArrayList<String>) commenData.getFiles();
		if (files != null) {
			commenView.gv_image.setAdapter(new CommentGirdAdapter(mContext,
					files));
		} else {
			commenView.ll.setVisibility(View.GONE);
		}
		// Null or empty reply text hides the reply block; otherwise rtime must be a numeric
		// seconds value and is converted the same way as dtime.
		if (TextUtils.isEmpty(commenData.getReply())) {
			commenView.ll_reply.setVisibility(View.GONE);
		} else {
			commenView.ll_reply.setVisibility(View.VISIBLE);
			long replyTimes = Long.parseLong(commenData.getRtime());
			Date replyDate = new Date(replyTimes * 1000);
			String replyTime = sdf.format(replyDate);
			commenView.tv_reply_time.setText(replyTime);
			commenView.tv_reply_content.setText(commenData.getReply());
		}
		return convertView;
	}

	/**
	 * Click handler that carries an image list and a position and forwards both to the
	 * ImageListener given to the constructor.
	 */
	class ImageClick implements View.OnClickListener {
		private int mPosition;
		private List<String> fls;

		public ImageClick(List<String> files, int position) {
			mPosition = position;
			fls = files;
		}

		@Override
		public void onClick(View v) {
			mListener.imageClick(fls, mPosition);
		}
	}

	/**
	 * Per-row view holder stored in the row's tag.
	 */
	static class CommenView {
		TextView tv_name;
		TextView tv_time;
		RatingBar rb;
		TextView tv_content;
		LinearLayout ll;
		GridView gv_image;
		LinearLayout ll_reply;
		TextView tv_reply_time;
		TextView tv_reply_content;
	}

}
