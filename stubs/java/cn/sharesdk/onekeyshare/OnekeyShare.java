// Stand-in for ShareSDK's OnekeyShare: keeps what is to be shared; show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private Platform.ShareParams params = new Platform.ShareParams();
	private int notificationIcon;
	private String notificationTitle;
	private boolean silent;
	private String platform;
	private boolean dialogMode;
	private boolean sso = true;
	private ShareContentCustomizeCallback callback;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		sso = false;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/** 分享服务不重建：不分享，也不回报 */
	public void show(Context context) {
	}
}
