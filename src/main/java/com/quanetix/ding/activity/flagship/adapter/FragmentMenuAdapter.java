/*
 * Binds menu records to category_show_item rows showing a title, a summary, a price prefixed by
 * the yuan sign, and an image that xUtils BitmapUtils loads asynchronously. Row views are cached
 * in a HolderMenu kept in the row tag, and updata swaps the list and redraws.
 */
package com.quanetix.ding.activity.flagship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.MeunRequestData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class FragmentMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MeunRequestData> mList;
	private ListView mLv;

	public FragmentMenuAdapter(Context context, List<MeunRequestData> list,
			ListView lv) {
		this.mContext = context;
		this.mList = list;
		this.mLv = lv;
	}

	public void updata(List<MeunRequestData> list) {
		mList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderMenu hm = null;
		if (convertView != null) {
			hm = (HolderMenu) convertView.getTag();
		} else {
			hm = new HolderMenu();
			convertView = View
					.inflate(mContext, R.layout.category_show_item, null);
			hm.iv = (ImageView) convertView
					.findViewById(R.id.category_show_img);
			hm.tv_title = (TextView) convertView
					.findViewById(R.id.category_show_title);
			hm.tv_desc = (TextView) convertView
					.findViewById(R.id.category_show_introduce);
			hm.tv_price = (TextView) convertView
					.findViewById(R.id.category_show_price);
			convertView.setTag(hm);
		}
		// Looked up on every call rather than through the holder, and hidden for every row,
		// whether new or recycled.
		convertView.findViewById(R.id.qijiandian).setVisibility(View.GONE);
		MeunRequestData mData = mList.get(position);
		hm.tv_title.setText(mData.getTitle());
		hm.tv_desc.setText(mData.getSummary());
		// The price is shown as returned with only the currency sign added, so a null price prints
		// as "null".
		hm.tv_price.setText("￥" + mData.getSellPrice());
		// A new BitmapUtils is built for each row, with a placeholder drawable shown while the
		// image loads.
		BitmapUtils utils = new BitmapUtils(mContext);
		utils.configDefaultLoadingImage(R.drawable.face);
		utils.display(hm.iv, mData.getFileName());
		// Each call replaces the ListView's scroll listener, so the one wrapping the latest row's
		// BitmapUtils wins; it pauses loading during flings but not during plain scrolls.
		mLv.setOnScrollListener(new PauseOnScrollListener(utils, false, true));
		return convertView;
	}

	static class HolderMenu {
		ImageView iv;
		TextView tv_title;
		TextView tv_desc;
		TextView tv_price;
	}
}
