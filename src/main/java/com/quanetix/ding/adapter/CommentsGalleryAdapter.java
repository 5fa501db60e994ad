/*
 * Pages through full-size comment images, one path string per page. Each image is loaded by
 * ImageLoader at the screen's pixel size, with a spinner shown until it appears. subImgPath turns
 * each path into its largest variant before loading, and clear empties the image cache and
 * releases the list.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;

public class CommentsGalleryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater Inflater;
	private ArrayList<String> data;
	private ImageLoader imageloader;
	/**
	 * Screen width and height in pixels, read once in the constructor and passed to ImageLoader as
	 * the target size.
	 */
	private int width;
	private int height;
	private String dataImg;
	private String dataImgLeft;
	private String dataImgRight;
	private View itemView;

	public CommentsGalleryAdapter(Context context, WindowManager manager,
			ArrayList<String> data) {
		this.context = context;
		Inflater = LayoutInflater.from(context);
		if (data == null) {
			this.data = new ArrayList<String>();
		} else {
			this.data = data;
		}
		imageloader = new ImageLoader(this.context);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/*
	 * 清理緩存
	 */
	public void clear() {
		// The list is null after this, so the adapter must not be queried again.
		imageloader.clearCache();
		if (data != null) {
			data = null;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 按Gallery的布局参数铺满屏幕
		itemView = Inflater.inflate(R.layout.comment_item_img_show_item, parent, false);
		final ImageView ig = (ImageView) itemView
				.findViewById(R.id.comment_item_img_item_img);
		final ProgressBar pro = (ProgressBar) itemView
				.findViewById(R.id.comment_item_img_item_pro);
		dataImg = subImgPath(data.get(position), "max");
		Log.d("adapterlog", dataImg);
		
		// Clearing the bitmap first keeps getDrawable null until the loader sets an image, which
		// is what the pre-draw check below waits for.
		ig.setImageBitmap(null);
		if (dataImg != null) {
			imageloader.DisplayImage(dataImg, ig, width, height, false);
		}
		ig.setVisibility(View.VISIBLE);
		// 图片显示出来以后去掉加载圈
		ig.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (ig.getDrawable() != null) {
					pro.setVisibility(View.GONE);
					ig.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
		return itemView;
	}

	/**
	 * 处理图片路径
	 * 
	 * @param dataimg
	 * @param type
	 * @return
	 */
	private String subImgPath(String dataimg, String type) {
		String strTemp = dataimg;
		if (type.equals("middle")) {// 中等图片
			if (strTemp.indexOf("thumb") != -1) {
				strTemp = strTemp.replace("thumb", "middle");
			} else if (strTemp.indexOf("_") == -1) {// 原始图片尾部加_middle
				String strLast = strTemp.substring(strTemp.indexOf("."), strTemp
						.length() - 1);
				StringBuffer buff = new StringBuffer();
				buff.append(strTemp).append("_").append("middle")
						.append(strLast);
				strTemp = buff.toString();
			}
		} else if (type.equals("max")) {// 最大图片
			if (strTemp.indexOf("_") != -1) {// 切割
				strTemp = strTemp.substring(0, strTemp.indexOf("_"));
			}
		} else if (type.equals("thumb")) {// 缩略图

		}
		return strTemp;
	}

}
