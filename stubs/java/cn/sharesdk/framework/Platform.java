// Stand-in for ShareSDK's Platform: showUser reports the user set by ShareSDK.setUser, else onCancel.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	/** showUser 的动作码 */
	static final int ACTION_USER_INFOR = 8;

	private String name;
	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The SSO choice is ignored here, while ShareSDK's Platform uses it to decide how
	 * authorization runs.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final HashMap<String, Object> user = ShareSDK.users.get(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (user == null) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
				} else {
					// 微博用户的 id 在 idstr
					db.userId = String.valueOf(user.get("idstr"));
					listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
				}
			}
		});
	}

	/** 分享不重建：只留要显示的标题、文字和链接 */
	public static class ShareParams {
		private String title, text, url;

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		/**
		 * The image, title link and site setters keep nothing in this stub, unlike ShareSDK, whose
		 * ShareParams sends them with the share.
		 */
		public void setImageUrl(String imageUrl) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
