// Stand-in for ShareSDK's OnekeyShare, a share service that is not rebuilt and sends nothing:
// show() lists the platforms the app's customize callback names; picking one runs the callback on
// the share params and shows the title, text and link that would go out.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	/** ShareContentCustomizeDemo 所认的平台 */
	static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "QZone", "TencentWeibo", "SinaWeibo", "Email", "ShortMessage" };

	private String title, text, url;
	private ShareContentCustomizeCallback callback;

	public void setNotification(int icon, String title) {
	}

	public void setSilent(boolean silent) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Ignored, so show() still lists every platform; OnekeyShare shares straight to the one named.
	 */
	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/** 选平台，按应用的回调改参数，显示要分享的内容；不发送 */
	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到").setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				sp.setText(text);
				sp.setUrl(url);
				callback.onShare(ShareSDK.getPlatform(context, PLATFORMS[which]), sp);
				new AlertDialog.Builder(context).setTitle(sp.getTitle())
						.setMessage(sp.getText() + (sp.getUrl() == null ? "" : "\n" + sp.getUrl()))
						.setPositiveButton("确定", null).show();
			}
		}).show();
	}
}
