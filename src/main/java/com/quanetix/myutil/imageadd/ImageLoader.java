/*
 * Loads network images into ImageViews off the main thread, checking three layers in order: a
 * shared in-memory LRU cache, a file cache keyed by the url's hash, then an HTTP download.
 * DisplayImage records which url each view should finally show, answers from memory at once if it
 * can, and otherwise queues a PhotosLoader on the shared thread pool. The loader reads or
 * downloads the bytes, decodes them (downscaled when a size is given), caches the bitmap, and
 * posts it to the main thread. The main thread sets the bitmap only if the view still wants that
 * same url.
 */
package com.quanetix.myutil.imageadd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片, 内存缓存加文件缓存(FileManager.getSaveFilePath())
 */
public class ImageLoader {
	/**
	 * 内存缓存, 所有ImageLoader共用
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		// Cost is the bitmap's pixel bytes, so the 8 MB limit counts memory rather than entries;
		// e.g. a 100x100 ARGB_8888 bitmap has 400-byte rows and costs 40000.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	/**
	 * One pool of five worker threads is shared by every instance; further requests wait in its
	 * queue.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(5);
	/**
	 * 每个ImageView最后要显示的地址, 列表复用行时旧的图片不再显示
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper, because finished bitmaps must be set on views from the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView,
			boolean isLoadOnlyFromCache) {
		DisplayImage(url, imageView, 0, 0, isLoadOnlyFromCache);
	}

	/**
	 * width、height大于0时按这个大小缩小解码
	 */
	public void DisplayImage(String url, ImageView imageView, int width,
			int height, boolean isLoadOnlyFromCache) {
		// A null or empty url returns before the view's entry is replaced, so a load already
		// pending for that view can still finish and show its picture.
		if (url == null || url.length() == 0) {
			return;
		}
		// Records the newest url before any lookup or load, so older loaders for this recycled
		// view see a different url and drop their result.
		imageViews.put(imageView, url);
		// The key includes the requested size, e.g. url#0x0 for full size and url#200x200 for a
		// scaled copy, so each size is cached separately.
		Bitmap bitmap = memoryCache.get(url + "#" + width + "x" + height);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!isLoadOnlyFromCache) {
			executorService.submit(new PhotosLoader(url, imageView, width,
					height));
		}
	}

	public void clearCache() {
		memoryCache.evictAll();
	}

	class PhotosLoader implements Runnable {
		String url;
		ImageView imageView;
		int width, height;

		PhotosLoader(String url, ImageView imageView, int width, int height) {
			this.url = url;
			this.imageView = imageView;
			this.width = width;
			this.height = height;
		}

		@Override
		public void run() {
			// Skips the disk and network work entirely if the view was reassigned to another url
			// while this task sat in the queue.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			// getBytes gives null on any read or network failure, and decode passes that null
			// through, so a failed load simply stops here.
			final Bitmap bitmap = decode(getBytes(url), width, height);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url + "#" + width + "x" + height, bitmap);
			// The check is repeated on the main thread because the view may have been reassigned
			// during decoding.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * 先读文件缓存, 没有再下载并存入文件; 失败时为null
	 */
	private static byte[] getBytes(String url) {
		// The cache file is named by the url's String hash code in decimal, which may be negative,
		// inside the shared save directory.
		File file = new File(FileManager.getSaveFilePath(),
				String.valueOf(url.hashCode()));
		try {
			if (file.exists()) {
				return read(new FileInputStream(file));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data = read(conn.getInputStream());
			conn.disconnect();
			// A failure while writing the cache file is swallowed; the downloaded bytes are still
			// returned and used.
			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (Exception e) {
				// 没有存储卡时只放内存
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		// read closes the stream it was given, for file and network streams alike.
		in.close();
		return bytes.toByteArray();
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Scaling happens only when both sizes are positive; otherwise the image is decoded at
		// full size.
		if (width > 0 && height > 0) {
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int scale = 1;
			// Doubles the scale while halving once more still keeps both sides at or above the
			// target. E.g. 1000x800 for 200x200: 500/400 gives 2, 250/200 gives 4, 125 stops, so
			// the image is decoded at 250x200.
			while (o.outWidth / scale / 2 >= width
					&& o.outHeight / scale / 2 >= height) {
				scale *= 2;
			}
			// A fresh Options turns inJustDecodeBounds off again, so the second decode produces
			// pixels.
			o = new BitmapFactory.Options();
			o.inSampleSize = scale;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}
}
