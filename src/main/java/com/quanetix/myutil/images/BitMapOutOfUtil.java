/*
 * Reads large images from a file or content Uri at reduced resolution so they fit in memory. Each
 * read is a two-pass decode: a bounds-only pass learns the size, then the stream is reopened and
 * decoded with a power-of-two sample size that brings the longest side within maxSide.
 * getBitmapPath saves such a reduced image as PNG; the other helpers scale bitmaps and format byte
 * counts.
 */
package com.quanetix.myutil.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.quanetix.util.mApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 大图缩小读取, 防止内存溢出
 */
public final class BitMapOutOfUtil {

	/**
	 * 读取src(文件或content地址), 最长边缩小到maxSide以内, 以PNG存到dest; 返回dest, 失败时为null
	 */
	public static Uri getBitmapPath(Uri src, int maxSide, Uri dest) {
		try {
			// A null bitmap means the stream could not be decoded; the method returns null before
			// any output file is created.
			Bitmap bitmap = decode(src, maxSide);
			if (bitmap == null) {
				return null;
			}
			FileOutputStream out = new FileOutputStream(dest.getPath());
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// The bitmap is recycled only after it is written, since only the file is returned.
			bitmap.recycle();
			return dest;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取图片文件, 最长边缩小到maxSide以内
	 */
	public static Bitmap OutOfButMap(String path, double maxSide)
			throws Exception {
		// Wrapping the path as a file Uri sends open down its FileInputStream branch rather than
		// through the content resolver.
		return decode(Uri.fromFile(new File(path)), maxSide);
	}

	/**
	 * 缩放到newWidth x newHeight
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		Matrix matrix = new Matrix();
		// The x and y factors are independent, so aspect ratio is not preserved; e.g. 400x300 to
		// 200x200 scales by 0.5 and about 0.667.
		matrix.postScale((float) newWidth / bgimage.getWidth(),
				(float) newHeight / bgimage.getHeight());
		return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(),
				bgimage.getHeight(), matrix, true);
	}

	/**
	 * 文件大小, 如"0B", "12.50K", "1.20M"
	 */
	public static String FormetFileSize(long fileS) {
		// Each unit starts at the next power of 1024; e.g. 1536 bytes gives "1.50K" and 1023 bytes
		// gives "1023B" with no decimals.
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "M";
		} else {
			return df.format((double) fileS / 1073741824) + "G";
		}
	}

	private static Bitmap decode(Uri uri, double maxSide) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The bounds-only pass reads just the dimensions. It consumes the stream, which is why the
		// same Uri is opened a second time below.
		o.inJustDecodeBounds = true;
		InputStream in = open(uri);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		int scale = 1;
		// E.g. 3000x2000 with maxSide 800: 3000 > 800 gives 2, 1500 > 800 gives 4, 750 fits, so
		// the image is decoded at 750x500.
		while (Math.max(o.outWidth, o.outHeight) / scale > maxSide) {
			scale *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		in = open(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
		in.close();
		return bitmap;
	}

	private static InputStream open(Uri uri) throws Exception {
		// File Uris are opened directly; any other scheme goes through the application-wide
		// context's content resolver.
		if ("file".equals(uri.getScheme())) {
			return new FileInputStream(uri.getPath());
		}
		return mApplication.context.getContentResolver().openInputStream(uri);
	}
}
