// Stand-in for ShareSDK's OnekeyShare: show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public void setNotification(int icon, String title) {
	}

	public void setSilent(boolean silent) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setTitle(String title) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	/** 分享服务不重建：不分享，也不回报 */
	public void show(Context context) {
	}
}
