// Replacement for xUtils 2's BitmapUtils: loads an image from its URL into an ImageView.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

public class BitmapUtils {
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个 ImageView 最后要显示的地址，列表复用时旧图不再设上 */
	private static Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private int loadingImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(final ImageView view, final String url) {
		wanted.put(view, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		// Each load gets its own thread and images are cached only in memory, unlike xUtils, which
		// runs loads on a thread pool and keeps a disk cache too.
		new Thread() {
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						cache.put(url, bitmap);
						if (url.equals(wanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
