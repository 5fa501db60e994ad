/*
 * Adapts GridBeans to grid cells showing at most four items, each with a picture sized from the
 * given width, a title, a summary and a price. The picture size is set once, when a cell is
 * inflated, and the text and picture are re-bound on every getView call through the ViewHolder
 * kept in the tag.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.GridBeans;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	Context context;
	List<GridBeans> hlist;
	int width;
	ImageLoader loader;
	LayoutInflater inflater;

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView intro;
		TextView price;
	}

	public GridAdapter(Context context, List<GridBeans> hlist, int width) {
		super();
		this.context = context;
		this.hlist = hlist;
		this.width = width;
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Caps the grid at four cells, so 6 beans show 4 cells and 3 beans show 3.
		if (hlist.size() <= 4) {
			return hlist.size();
		} else {
			return 4;
		}

	}

	@Override
	public Object getItem(int position) {
		return hlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.griditem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.grid_img);
			// The cast assumes the image's parent in griditem is a LinearLayout; any other parent
			// makes it throw ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img
					.getLayoutParams();
			// Two columns share the width minus a 5-pixel gap, with a 3:2 aspect ratio. With a
			// width of 725 the cell is (725-5)/2 = 360 wide and 360*2/3 = 240 high, using integer
			// division.
			params.width = (width - 5) / 2;
			params.height = params.width * 2 / 3;
			holder.img.setLayoutParams(params);

			holder.title = (TextView) convertView.findViewById(R.id.titlehr);
			holder.intro = (TextView) convertView.findViewById(R.id.method);
			holder.price = (TextView) convertView.findViewById(R.id.pricehr);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is loaded by file name on every bind, so a recycled cell is given the new
		// picture.
		loader.DisplayImage(hlist.get(position).getFileName(), holder.img,
				false);
		holder.title.setText(hlist.get(position).getTitle());
		holder.intro.setText(hlist.get(position).getSummary());
		// The sell price is shown as-is behind a full-width yuan sign.
		holder.price.setText("￥" + hlist.get(position).getSellPrice());
		return convertView;
	}
}
