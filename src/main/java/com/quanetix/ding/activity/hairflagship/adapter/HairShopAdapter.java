/*
 * Binds a list of HairData shops to rows of R.layout.hairshop_item, showing name, address, opening
 * hours, amenity icons and up to three action buttons per row. getView reuses row views through a
 * Holder kept in the row's tag. It then sets each icon's visibility from the shop's fields and
 * attaches click listeners that start the booking, map or photo-viewer screen for that row's shop.
 * Each listener reads list.get(position) when it is clicked, so the list must still hold the same
 * shop at that index. A nested PagerAdapter maps an unbounded page index onto a two-row grid of
 * ImageViews.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.NewHairMapActivity;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：理发门店列表适配器
 */
public class HairShopAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored as given, not copied. getCount, getView and the click listeners
	 * all read it, so the caller's changes show once notifyDataSetChanged runs.
	 */
	private List<HairData> list;
	private ImageLoader imageLoader;
	private int width;
	
	public HairShopAdapter(Context context, List<HairData> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated once; a recycled convertView is bound again below to the shop at
		// this position.
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hairshop_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.shop_address);
			holder.selltime = (TextView) convertView.findViewById(R.id.shop_selltime);
			holder.parking = (ImageView) convertView.findViewById(R.id.hairshop_parking_img);
			holder.card = (ImageView) convertView.findViewById(R.id.hairshop_card_img);
			holder.wifi = (ImageView) convertView.findViewById(R.id.hairshop_wifi_img);
			holder.book = (RelativeLayout) convertView.findViewById(R.id.hairshop_book);
			holder.map = (RelativeLayout) convertView.findViewById(R.id.hairshop_map);
			holder.shijing = (RelativeLayout) convertView.findViewById(R.id.hairshop_shijing);
			holder.isFavorable = (ImageView) convertView.findViewById(R.id.isfavorable);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		holder.address.setText("商家地址："+list.get(position).getAddress());
		holder.selltime.setText("营业时间："+list.get(position).getWorktime());
		//当值为1时表示有停车场
		if("1".equals(list.get(position).getPack())){
			holder.parking.setVisibility(View.VISIBLE);
		}else{
			holder.parking.setVisibility(View.GONE);
		}
		//当值为1时表示有会员卡
		if("1".equals(list.get(position).getCard())){
			holder.card.setVisibility(View.VISIBLE);
		}else{
			holder.card.setVisibility(View.GONE);
		}
		//当值为1时表示有wifi
		if("1".equals(list.get(position).getWifi())){
			holder.wifi.setVisibility(View.VISIBLE);
		}else{
			holder.wifi.setVisibility(View.GONE);
		}
		// isPrice is an int, unlike the string flags above; only the value 1 shows the discount
		// badge.
		if(1 == list.get(position).getIsPrice()){
			holder.isFavorable.setVisibility(View.VISIBLE);
		}else{
			holder.isFavorable.setVisibility(View.GONE);
		}
		// An isReserve value of 0 hides the booking entry; any other value shows it.
		if(list.get(position).getIsReserve()== 0){
			holder.book.setVisibility(View.GONE);
		}else{
			holder.book.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a recycled row's button acts on the shop now
		// shown, not the one it first held.
		holder.book.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// 预约页按这家旗舰店的名字取造型师
				ChooseHairShopActivity.name = ((Activity) context).getIntent().getStringExtra("name");
				Intent intent = new Intent(context, BookHairActivity.class);
				// The HairData object travels as an Intent extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("SHOPDATA", list.get(position));
				context.startActivity(intent);
			}
		});
		// Unlike the booking and live-photo buttons, the map entry is shown for every shop.
		holder.map.setVisibility(View.VISIBLE);
		final int positionF = position;
		holder.map.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				Intent intent = new Intent(context, NewHairMapActivity.class);
				HairData data = list.get(position);
				intent.putExtra("data",data);
				context.startActivity(intent);
			}
			
		});
		
		// getFile() must not be null; an empty array hides the live-photo button.
		if(list.get(position).getFile().length!=0){
			holder.shijing.setVisibility(View.VISIBLE);
		}else{
			holder.shijing.setVisibility(View.GONE);
		}
		holder.shijing.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// positionF holds the position this row is bound to.
				ToAnotherPage(positionF);
			}
		});
		return convertView;
	}

	class Holder {
		TextView name;
		TextView address;
		TextView selltime;
		ImageView parking;
		ImageView card;
		ImageView wifi;
		RelativeLayout book;
		RelativeLayout map;
		RelativeLayout shijing;
		ImageView isFavorable;
	}
	
	/**
	 * 类名： MyAdapter 功能：自定义实现VP的适配器
	 */
	class MyAdapter extends PagerAdapter {

		/**
		 * Pages are looked up as mImageViews[position / imagearr.length % 2][position %
		 * imagearr.length]. The grid therefore needs at least two rows, and each row needs at
		 * least imagearr.length columns, or one column when there is a single image.
		 */
		public MyAdapter(String[] imagearr, ImageView[][] mImageViews) {
			this.imagearr = imagearr;
			this.mImageViews = mImageViews;
		}

		private String[] imagearr;
		private ImageView mImageViews[][];

		/**
		 * Positions are folded onto the image arrays by division and modulo, so the huge count
		 * never needs that many views.
		 */
		@Override
		public int getCount() {
			// 设置成最大，使其可以左右环形滑动
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With 3 images, position 7 gives row 7/3%2 = 0 and column 7%3 = 1, so
			// mImageViews[0][1] is removed. Each full lap of the images switches to the other row.
			if (imagearr.length == 1) {
				((ViewPager) container).removeView(mImageViews[position / imagearr.length % 2][0]);
			} else {
				((ViewPager) container).removeView(mImageViews[position / imagearr.length % 2][position % imagearr.length]);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = null;
			if (imagearr.length == 1) {
				// With a single image, position/1%2 is just position%2, so neighbouring pages
				// alternate between rows 0 and 1 in column 0.
				imageView = mImageViews[position / imagearr.length % 2][0];
			} else {
				((ViewPager) container).addView(mImageViews[position / imagearr.length % 2][position % imagearr.length], 0);
				imageView = mImageViews[position / imagearr.length % 2][position % imagearr.length];
			}
			return imageView;
		}
	}
	/**
	 * 功能：点击实景按钮跳转到图片浏览页面
	 */
	protected void ToAnotherPage(int position) {
		// Opens the image viewer on this shop's live photos, starting at index 0 through the
		// img_position extra.
		Intent inA = new Intent(context, CommentsImageShow.class);
		inA.putExtra("img_position",0);
		String[] arr = list.get(position).getFile();
		// The array is copied into an ArrayList because putStringArrayListExtra only accepts an
		// ArrayList. An empty array sends an empty list.
		ArrayList<String> listt = new ArrayList<>();
		for(int i=0;i<arr.length;i++){
			listt.add(arr[i]);
		}
		inA.putStringArrayListExtra("data", listt);
		context.startActivity(inA);
	}
}
