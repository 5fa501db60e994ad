/*
 * Checks a server for a newer app version, downloads the package, and launches its installer,
 * reporting progress to the caller's Handler by message number. selectVersion fills info on a
 * background thread and then always sends message 3. updateVersion compares that info with the
 * installed version code, and updateApp downloads to external storage while updating shared
 * progress counters on IndexActivity. The caller is expected to call install on the downloaded
 * file after message 14.
 */
package com.quanetix.myutil.up;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查和下载更新. 消息: 3 查询完成(obj为安装包地址), 5 开始下载, 12 下载结束或失败, 14 下载完成, 15 超时
 */
public class UpAppUtil {
	/**
	 * Used to read the installed package's info and to start the installer.
	 */
	private Context context;
	private Handler handler;
	/**
	 * 服务器上的版本, 查询完成前为null
	 */
	public VersionInfo info;

	public static class VersionInfo {
		public int versionCode;
		/**
		 * "0" 可以取消的更新, 其他为必须更新
		 */
		public String type;
		public String intro;
		public String url;
	}

	public UpAppUtil(Context context, Resources res, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 在线程中查询服务器版本
	 */
	public void selectVersion() {
		new Thread() {
			public void run() {
				// Stays null if any step fails, so message 3 then carries a null obj.
				String url = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mod", "App");
					params.put("ac", "getVersion");
					JSONObject data = new JSONObject(Tools.sendGetRequest(
							ApiUtil.api_getVersion, params)).getJSONObject("data");
					VersionInfo v = new VersionInfo();
					v.versionCode = data.getInt("versionCode");
					v.type = data.getString("type");
					v.intro = data.getString("intro");
					v.url = data.getString("url");
					// info is published only after all four fields parse, so a partly filled
					// VersionInfo is never visible.
					info = v;
					url = v.url;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on success and on failure alike, so the caller always gets an answer.
				handler.sendMessage(handler.obtainMessage(3, url));
			}
		}.start();
	}

	/**
	 * 服务器上有更新的版本
	 */
	public boolean updateVersion() {
		// False before the query finishes or if it failed; e.g. a server code of 12 against an
		// installed 11 gives true.
		return info != null && info.versionCode > getPackageInfo().versionCode;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	/**
	 * 在线程中下载到存储卡的55Ding.apk, 进度写在IndexActivity.downloadnumber/downloadLength
	 */
	public void updateApp(Context context, final String url) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Content length is -1 when the server does not send it, so progress readers
					// must allow for that.
					IndexActivity.downloadLength = conn.getContentLength();
					IndexActivity.downloadnumber = 0;
					// Message 5 is sent after the length is known and before any bytes are read.
					handler.sendEmptyMessage(5);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(new File(
							Environment.getExternalStorageDirectory(), "55Ding.apk"));
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						// The running byte count is updated after each chunk so another thread can
						// read progress.
						IndexActivity.downloadnumber += n;
					}
					out.close();
					in.close();
					conn.disconnect();
					// A successful download sends 12 then 14, a general failure sends only 12, and
					// a timeout sends only 15.
					handler.sendEmptyMessage(12);
					handler.sendEmptyMessage(14);
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(15);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(12);
				}
			}
		}.start();
	}

	/**
	 * 安装下载好的apk
	 */
	public void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when the stored context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {
			// The fallback has version code 0 and a null versionName, so any positive server
			// version counts as newer.
			return new PackageInfo();
		}
	}
}
