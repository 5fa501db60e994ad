/*
 * Binds search results to ListView rows, one SearchReasultData per row. Each row shows a title and
 * an introduction split from one field, a package price, an optional struck-through market price,
 * a marker and a thumbnail. When location mode is on, it also shows the distance to the nearest of
 * the result's points. getView reuses rows through a HolderView kept in each row's tag, and updata
 * swaps in a new list and redraws.
 */
package com.quanetix.ding.activity.nearby.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.nearby.SearchResultActivity;
import com.quanetix.ding.beans.SearchReasultData;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.mApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDataAdapter extends BaseAdapter {
	private List<SearchReasultData> mList;
	private Context mContext;
	/**
	 * Kept so getView can attach the image-pausing scroll listener to this list.
	 */
	private ListView mLv;

	public SearchDataAdapter(Context context, List<SearchReasultData> list,
			ListView lv) {
		this.mList = list;
		this.mContext = context;
		this.mLv = lv;
	}

	/**
	 * Clears the old list before swapping in a new one; the same list is kept.
	 */
	public void updata(List<SearchReasultData> list) {
		// Passing the list already held skips the clear and only triggers a redraw.
		if (mList != null && mList != list) {
			mList.clear();

		}
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		HolderView holder;
		if (convertView != null) {
			// A recycled row already carries its HolderView from its first inflate, so the
			// findViewById lookups below run once per row view.
			holder = (HolderView) convertView.getTag();
		} else {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.category_show_item,
					null);
			holder.category_show_img = (ImageView) convertView
					.findViewById(R.id.category_show_img);
			holder.category_show_introduce = (TextView) convertView
					.findViewById(R.id.category_show_introduce);
			holder.category_show_title = (TextView) convertView
					.findViewById(R.id.category_show_title);
			holder.category_show_price = (TextView) convertView
					.findViewById(R.id.category_show_price);
			holder.category_show_price2 = (TextView) convertView
					.findViewById(R.id.category_show_price2);
			holder.category_show_recently = (TextView) convertView
					.findViewById(R.id.category_show_recently);
			holder.tag = (ImageView) convertView.findViewById(R.id.tag);
			holder.iv_flagship = (ImageView) convertView.findViewById(R.id.qijiandian);

			convertView.setTag(holder);
		}
		if (mList != null && mList.size() > 0) {
			SearchReasultData data = mList.get(position);
			// Titles are expected in the form "title#introduction". The text before the first "#"
			// becomes the title, and the text after it, up to any next "#", becomes the
			// introduction.
			String[] strs = data.getTitle().split("#");
			holder.category_show_title.setText(strs[0]);
			holder.category_show_introduce.setText(strs[1]);
			holder.category_show_price.setText(data.getPrice());
			holder.category_show_price2.setText(data.getMarketPrice());
			// Both are hidden first because a recycled row may still show them from an earlier
			// item. The marker is never shown again here, and the distance line returns only in
			// location mode below.
			holder.category_show_recently.setVisibility(View.GONE);
			holder.tag.setVisibility(View.GONE);

			// A market price that is null or "0" counts as none, so its view is hidden. Otherwise
			// the price gets a yen sign and a strikethrough.
			if (data.getMarketPrice() != null
					&& !data.getMarketPrice().equals("0")) {
				holder.category_show_price2.setText("￥" + data.getMarketPrice());
				holder.category_show_price2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.category_show_price2.setVisibility(View.VISIBLE);
			} else {
				holder.category_show_price2.setText(data.getMarketPrice());
				holder.category_show_price2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.category_show_price2.setVisibility(View.GONE);
			}
			
			String shopName = data.getFlagship();
			String profession = data.getProfession();
			
			// The flagship marker hides only when both the flagship name and the profession are
			// null or empty.
			if(TextUtils.isEmpty(shopName)  && TextUtils.isEmpty(profession)){
				holder.iv_flagship.setVisibility(View.GONE);
			}else{
				holder.iv_flagship.setVisibility(View.VISIBLE);
			}
			// A new BitmapUtils is made for every bound row, and it shows the face drawable until
			// the image at getFileName() loads.
			BitmapUtils utils = new BitmapUtils(mContext);
			utils.configDefaultLoadingImage(R.drawable.face);
			utils.display(holder.category_show_img,data.getFileName());
			
			// Each bind replaces the list's scroll listener, so the most recently bound row's
			// BitmapUtils is paused on a fling while loading goes on during a normal scroll.
			mLv.setOnScrollListener(new PauseOnScrollListener(utils, false,
					true));
			// Needs both SearchResultActivity's static mFlag and a location reported by BaiDuUtil;
			// otherwise the distance line stays hidden.
			if (SearchResultActivity.mFlag && BaiDuUtil.isLocation(mContext)) {
				holder.category_show_recently.setVisibility(View.VISIBLE);
				if(data.getCoordinate()!=null &&data.getCoordinate().size()>0){
					List<SearchReasultData> l = data.getCoordinate();
					List<Double> li = new ArrayList<Double>();
					for(SearchReasultData d : l ){
						// Only a point with both coordinates set reaches parseDouble.
						if (!TextUtils.isEmpty(d.getCoordinateX()) && !TextUtils.isEmpty(d.getCoordinateY())) {

							double X = Double.parseDouble(d.getCoordinateX());
							double Y = Double.parseDouble(d.getCoordinateY());

							double dis = AfinalUtil.getDistanceFromX2Y(
									mApplication.locData.latitude,
									mApplication.locData.longitude, X, Y);
							LogUtil.show("SearchResultActivity", "dis=" + dis);

							// The raw result is scaled by 6366000 / 1000, that is by 6366, so dis
							// = 0.001 gives 6.366.
							li.add(6366000 * dis / 1000);
						}
					}

					if (li != null && li.size() > 0) {
						// Ascending order puts the nearest point first, and "######0.0" keeps one
						// decimal, so 6.366 prints as "6.4km".
						Collections.sort(li);
						DecimalFormat df = new DecimalFormat("######0.0");
						holder.category_show_recently.setText(df.format(li.get(0))+"km");
					} else {
						holder.category_show_recently.setText("附近");
					}
				}else{
					holder.category_show_recently.setText("附近");
				}
			}
		}
		return convertView;
	}

	static class HolderView {
		ImageView category_show_img;// 图片
		TextView category_show_introduce;// 介绍
		TextView category_show_title;// 标题
		TextView category_show_price;// 套餐价钱
		TextView category_show_price2;// 市场价钱
		TextView category_show_recently;// 距离
		ImageView tag;// 热卖标志
		int position;
		ImageView iv_flagship;
	}

}
