/*
 * Static helpers around the server's JSON API, plus small conversions. Loaders call
 * Tools.sendGetRequest on the calling thread and check that "status" is "1". They turn the "data"
 * array into one string map per row through analyzeGoodsJson and jsonToMap. Results are returned,
 * sent to a Handler as messages 0, 11 or 12, or posted as runnables. Some loaders also write
 * shared state: CollectActivity.sPoints, IndexImageGoodsShow.sPoints, Comments.listAllNum and the
 * "indexSaveBack" preference. The dataToMapdata overloads and dataToLong order or annotate rows by
 * distance or price.
 */
package com.quanetix.myutil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.CollectActivity;
import com.quanetix.ding.activity.Comments;
import com.quanetix.ding.activity.IndexImageGoodsShow;
import com.quanetix.ding.beans.IndexPricesInfo;
import com.quanetix.ding.beans.ProductsInfo;
import com.quanetix.util.ApiResult;
import com.quanetix.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 接口数据的请求和解析, 以及常用的小工具
 */
public class AfinalUtil {

	/**
	 * 值的文字(数字0为"0", 数组为其JSON文字); 没有这个键或为null时返回null
	 */
	public static String getJsonToString(JSONObject o, String key) {
		Object value = o.opt(key);
		// opt gives null for a missing key and JSONObject.NULL for a JSON null, and both become
		// Java null. Nested objects and arrays become their JSON text, which is how "coordinate"
		// reaches dataToMapdata.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return value.toString();
	}

	/**
	 * "标题#简介"的标题; 没有"#"时为整个字符串
	 */
	public static String getSubStringS(String str) {
		if (str == null || str.indexOf("#") == -1) {
			return str;
		}
		// Cuts at the first "#", so "A#B#C" gives "A".
		return str.substring(0, str.indexOf("#"));
	}

	/**
	 * "标题#简介"的简介; 没有简介时为null
	 */
	public static String getSubStringE(String str) {
		if (str == null || str.indexOf("#") == -1
				|| str.indexOf("#") == str.length() - 1) {
			return null;
		}
		// Returns everything after the first "#": "A#B#C" gives "B#C", and "A#" gives null rather
		// than an empty string.
		return str.substring(str.indexOf("#") + 1);
	}

	/**
	 * 打开网络设置
	 */
	public static void setNet(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5
		// instead of being truncated to 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String showTime(long time) {
		// time is milliseconds since the epoch, shown in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 图片压缩为JPEG
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * 图片的Base64, 用于上传
	 */
	public static String convertIconToString(Bitmap bitmap) {
		// NO_WRAP keeps the result on one line with no newline characters.
		return Base64.encodeToString(Bitmap2Bytes(bitmap), Base64.NO_WRAP);
	}

	/**
	 * 下载图片, 失败时为null
	 */
	public static Bitmap returnBitMap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Allows ten seconds each for connecting and for reading; any exception, including a
			// timeout, returns null, and decodeStream itself returns null for data that is not an
			// image.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成二维码等条码图片
	 */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int width, int height) throws WriterException {
		if (contents == null) {
			return null;
		}
		BitMatrix result = new MultiFormatWriter().encode(contents, format,
				width, height);
		// The sizes are read back from the matrix rather than taken from the arguments.
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are row-major: with w 200, module (3, 1) lands at index 203; set modules
				// are opaque black and the rest opaque white.
				pixels[y * w + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 两点之间的球面夹角(弧度), 乘以地球半径6366000为米
	 */
	public static double getDistanceFromX2Y(double lat1, double lng1,
			double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine form. For two points on the equator one degree of longitude apart, a = 0 and b
		// ≈ 0.017453, giving about 0.017453 rad, or about 111,108 m after multiplying by 6366000.
		return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
	}

	/**
	 * 距离(米)的显示, 如"850m", "1.2km"
	 */
	public static String getDistance(String distance) {
		// Throws NumberFormatException for text that is not a number and NullPointerException for
		// null.
		double d = Double.parseDouble(distance);
		if (d < 1000) {
			// Metres are truncated, not rounded: 999.9 gives "999m", and 1234 gives "1.2km".
			return (int) d + "m";
		}
		return new DecimalFormat("0.0").format(d / 1000) + "km";
	}

	/**
	 * 按离(lat, lng)的距离排序: 每行取最近的一个坐标(coordinate), 加上distance(米)、addressX(纬度)、addressY(经度);
	 * 没有坐标的行放在最后. type为0
	 */
	public static ArrayList<Map<String, String>> dataToMapdata(
			ArrayList<Map<String, String>> list, double lat, double lng,
			int type) {
		ArrayList<GoodsHashMap> near = new ArrayList<GoodsHashMap>();
		ArrayList<Map<String, String>> far = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : list) {
			// Each row is copied into a new GoodsHashMap, so the caller's maps are not changed.
			GoodsHashMap row = new GoodsHashMap();
			row.putAll(map);
			// -1 means no coordinate has been read yet, since any real distance is at least 0.
			double min = -1;
			try {
				// "coordinate" holds the JSON text of an array of objects with coordinateX as
				// latitude and coordinateY as longitude; a missing or unparsable value throws and
				// leaves min at -1.
				JSONArray coordinates = new JSONArray(map.get("coordinate"));
				for (int i = 0; i < coordinates.length(); i++) {
					JSONObject c = coordinates.getJSONObject(i);
					double d = 6366000 * getDistanceFromX2Y(lat, lng,
							c.getDouble("coordinateX"), c.getDouble("coordinateY"));
					// Keeps the nearest point: with coordinates 1200 m and 300 m away, the row
					// ends with distance "300" and that point's addressX and addressY.
					if (min < 0 || d < min) {
						min = d;
						row.put("addressX", c.getString("coordinateX"));
						row.put("addressY", c.getString("coordinateY"));
					}
				}
			} catch (Exception e) {
				// 没有坐标
			}
			// If a later coordinate fails after an earlier one succeeded, the nearest point found
			// so far still counts.
			if (min < 0) {
				far.add(row);
			} else {
				row.put("distance", String.valueOf((int) min));
				near.add(row);
			}
		}
		// The order among near rows comes from GoodsHashMap's own comparison; far rows follow in
		// input order.
		Collections.sort(near);
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>(
				near);
		result.addAll(far);
		return result;
	}

	/**
	 * 排序 type: 2 免费的在前, 3 按折扣, 4 按价格; 不参加这种排序的行按原来的顺序放在后面
	 */
	public static ArrayList<Map<String, String>> dataToMapdata(
			ArrayList<Map<String, String>> list, final int type) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>(
				list);
		Collections.sort(result, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> lhs, Map<String, String> rhs) {
				// Collections.sort is stable, so rows with equal keys keep their input order. Rows
				// outside the chosen type score Float.MAX_VALUE and stay at the end, and any type
				// other than 2 to 4 leaves the order unchanged.
				return Float.compare(sortValue(lhs, type), sortValue(rhs, type));
			}
		});
		return result;
	}

	/**
	 * 免费: 市场价为"0", 价格以"免费"开头; 折扣: 市场价为"0", 价格如"8.5折"; 价格: 有市场价, 价格如"￥25"
	 */
	private static float sortValue(Map<String, String> map, int type) {
		String price = map.get("price");
		String marketPrice = map.get("marketPrice");
		try {
			// Every free row scores 0, so free rows keep their input order among themselves.
			if (type == 2 && "0".equals(marketPrice) && price.startsWith("免费")) {
				return 0;
			} else if (type == 3 && "0".equals(marketPrice)) {
				// E.g. "8.5折" scores 8.5; lower values come first.
				return Float.parseFloat(price.substring(0, price.indexOf("折")));
			} else if (type == 4 && !TextUtils.isEmpty(marketPrice)
					&& !"0".equals(marketPrice)) {
				// Drops the first character, so "￥25" scores 25.
				return Float.parseFloat(price.substring(1));
			}
		} catch (Exception e) {
		}
		// Null prices and unparsable numbers fall through to this value.
		return Float.MAX_VALUE;
	}

	/**
	 * 各分店(addressX纬度, addressY经度)离(lat, lng)的距离, 如"1.2km"
	 */
	public static ArrayList<Map<String, String>> dataToLong(
			ArrayList<Map<String, String>> list, double lat, double lng) {
		// Changes each map in place and returns the same list; rows whose addressX or addressY is
		// missing or not a number keep whatever distance they had.
		for (Map<String, String> map : list) {
			try {
				double d = 6366000 * getDistanceFromX2Y(lat, lng,
						Double.parseDouble(map.get("addressX")),
						Double.parseDouble(map.get("addressY")));
				// Always kilometres with one decimal, e.g. 1230 m gives "1.2km".
				map.put("distance", new DecimalFormat("0.0").format(d / 1000)
						+ "km");
			} catch (Exception e) {
				// 没有坐标
			}
		}
		return list;
	}

	/**
	 * 商品列表, 参数为null时不发送
	 */
	public static ProductsInfo loadProductList(String district, String cid,
			String page, String num) throws Exception {
		return loadProductList(district, cid, page, num, null);
	}

	public static ProductsInfo loadProductList(String district, String cid,
			String page, String num, String word) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("district", district);
		params.put("cid", cid);
		params.put("page", page);
		params.put("num", num);
		params.put("word", word);
		JSONObject json = new JSONObject(Tools.sendGetRequest(
				ApiUtil.SEARCH_TERM, params));
		// Any status other than "1" throws with the server's info text as the message; a response
		// that is not JSON throws JSONException.
		if (!"1".equals(json.getString("status"))) {
			throw new Exception(json.optString("info"));
		}
		ProductsInfo info = new ProductsInfo();
		info.list = analyzeGoodsJson(json.getString("data"));
		return info;
	}

	/**
	 * 商品数组, 每个商品一个Map; flagship、profession没有时为"", tag没有时为"0"
	 */
	public static ArrayList<Map<String, String>> analyzeGoodsJson(String data)
			throws JSONException {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray array = new JSONArray(data);
		for (int i = 0; i < array.length(); i++) {
			HashMap<String, String> map = jsonToMap(array.getJSONObject(i));
			// Only these three keys get defaults; other null fields stay null.
			if (map.get("flagship") == null) {
				map.put("flagship", "");
			}
			if (map.get("profession") == null) {
				map.put("profession", "");
			}
			if (map.get("tag") == null) {
				map.put("tag", "0");
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 首页商品和轮播图, 返回内容存在"indexSaveBack", 下次启动先显示其中的轮播图
	 */
	public static IndexPricesInfo loadIndexItemList(Context context, String uid)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		String back = Tools.sendGetRequest(ApiUtil.api_indexitem, params);
		JSONObject json = new JSONObject(back);
		if (!"1".equals(json.getString("status"))) {
			throw new Exception(json.optString("info"));
		}
		IndexPricesInfo info = new IndexPricesInfo();
		info.list = analyzeGoodsJson(json.getString("data"));
		// Falls back to the parsed row count when the response has no num.
		info.num = json.optInt("num", info.list.size());
		info.imageMaps = analyzeIndexHeaderImages(context, back);
		// The response is saved only after status and data have parsed, so a failed response never
		// replaces the cached one; commit writes synchronously.
		context.getSharedPreferences("com.quanetix.ding", 0).edit()
				.putString("indexSaveBack", back).commit();
		return info;
	}

	/**
	 * 首页轮播图(img 图片地址, pids 商品), json为null时读上次保存的首页数据
	 */
	public static ArrayList<Map<String, String>> analyzeIndexHeaderImages(
			Context context, String json) throws JSONException {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (json == null) {
			// If nothing is passed and nothing is saved, the result is an empty list; saved text
			// without "images" throws JSONException.
			json = context.getSharedPreferences("com.quanetix.ding", 0)
					.getString("indexSaveBack", null);
		}
		if (json != null) {
			JSONArray images = new JSONObject(json).getJSONArray("images");
			for (int i = 0; i < images.length(); i++) {
				list.add(jsonToMap(images.getJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * 我的关注(title为"我的关注")或去购买过的商品, 放入CollectActivity.sPoints
	 */
	public static void getCollectDatas(Context context, Handler handler,
			SharedPreferences pf, String uid, String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// Any title other than "我的关注" selects the purchased-goods endpoint.
		loadGoodsList(handler, title.equals("我的关注") ? ApiUtil.api_getmine_attention
				: ApiUtil.api_getmine_puyed, params, CollectActivity.sPoints);
	}

	/**
	 * 首页轮播图对应的多个商品(pids以","分隔), 放入IndexImageGoodsShow.sPoints
	 */
	public static void getIndexImageGoodsShowDatas(Context context,
			Handler handler, String pids) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "App");
		params.put("ac", "getProductByPids");
		params.put("pids", pids);
		loadGoodsList(handler, ApiUtil.api_indexImageGoodsShow, params,
				IndexImageGoodsShow.sPoints);
	}

	/**
	 * 成功时替换list的内容; 发消息11(arg1为status, "info"为服务器的提示), 网络错误发消息0
	 */
	private static void loadGoodsList(Handler handler, String url,
			Map<String, String> params, final ArrayList<Map<String, String>> list) {
		Message msg;
		try {
			// The request blocks the calling thread.
			JSONObject json = new JSONObject(Tools.sendGetRequest(url, params,
					"POST"));
			int status = Integer.parseInt(json.getString("status"));
			if (status == 1) {
				final ArrayList<Map<String, String>> goods = analyzeGoodsJson(json
						.getString("data"));
				// The list is changed on the handler's thread, and this post is queued before
				// message 11, so the handler already has the new rows when 11 arrives.
				handler.post(new Runnable() {
					public void run() {
						list.clear();
						list.addAll(goods);
					}
				});
			}
			// Message 11 is sent for every parsed status, so a non-1 status reports 11 with the
			// list untouched; parse or network failures send 0 instead.
			msg = handler.obtainMessage(11, status, 0);
			Bundle bundle = new Bundle();
			bundle.putString("info", json.optString("info"));
			msg.setData(bundle);
		} catch (Exception e) {
			e.printStackTrace();
			msg = handler.obtainMessage(0);
		}
		handler.sendMessage(msg);
	}

	/**
	 * 关注或取消关注, 发消息12: arg1为1 已关注, -2 已取消; "info"为提示
	 */
	public static void sendCollect(Context context, Handler handler, String pid,
			String uid) {
		Message msg;
		String info;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pid", pid);
			params.put("uid", uid);
			JSONObject json = new JSONObject(Tools.sendGetRequest(
					ApiUtil.api_addCollect, params, "POST"));
			// arg1 is the server status; a failure sends 12 with arg1 0 and the network-error
			// string, so exactly one message goes out either way.
			msg = handler.obtainMessage(12,
					Integer.parseInt(json.getString("status")), 0);
			info = json.optString("info");
		} catch (Exception e) {
			e.printStackTrace();
			msg = handler.obtainMessage(12, 0, 0);
			info = context.getString(R.string.neterro);
		}
		Bundle bundle = new Bundle();
		bundle.putString("info", info);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 订单和关注有没有更新, order、collect都有(没有更新为0)
	 */
	public static HashMap<String, Integer> updatePushData(String uid)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		JSONObject data = new JSONObject(Tools.sendGetRequest(
				ApiUtil.api_getpush_notification_item, params, "POST"))
				.getJSONObject("data");
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// optInt gives 0 when the key is missing or not a number; a response without a "data"
		// object throws.
		map.put("order", data.optInt("order"));
		map.put("collect", data.optInt("collect"));
		return map;
	}

	/**
	 * 商品评论, 第page页(从1开始), 每页size条; 结果交给result
	 */
	public static void getCommentDatas(Context context, String pid, int page,
			int size, final ApiResult result, Handler handler) {
		// The request runs on the calling thread; result.sess or result.error runs later on the
		// handler's thread.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pid", pid);
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(size));
			final String str = Tools.sendGetRequest(ApiUtil.url
					+ "interface/product.php/App/getCommentList", params);
			// 结果交给handler所在的线程, 列表只在那里改
			handler.post(new Runnable() {
				public void run() {
					result.sess(str);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			final String err = context.getString(R.string.neterro);
			handler.post(new Runnable() {
				public void run() {
					result.error(err);
				}
			});
		}
	}

	/**
	 * 评论列表, 同时记下评论总数Comments.listAllNum; 没有图片时不放files
	 */
	public static LinkedList<Map<String, String>> analyzeCommentJson(String str)
			throws JSONException {
		JSONObject data = new JSONObject(str).getJSONObject("data");
		// Every parse overwrites this shared total, and a missing count throws before any row is
		// read.
		Comments.listAllNum = data.getInt("count");
		JSONArray array = data.getJSONArray("list");
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			HashMap<String, String> map = jsonToMap(array.getJSONObject(i));
			// jsonToMap turns an empty array into the text "[]", so dropping the key lets callers
			// test for its presence instead of parsing it.
			if ("[]".equals(map.get("files"))) {
				map.remove("files");
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * Every value becomes a string or null through getJsonToString, and nested arrays and objects
	 * stay as JSON text.
	 */
	private static HashMap<String, String> jsonToMap(JSONObject o) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, getJsonToString(o, key));
		}
		return map;
	}
}
