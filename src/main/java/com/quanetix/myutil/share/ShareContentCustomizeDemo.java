/*
 * Adjusts the ShareSDK parameters for each target platform just before sharing, using the content,
 * title, link, image and summary given at construction. Each platform name gets its own mix of
 * fields, and unknown names leave the parameters unchanged.
 */
package com.quanetix.myutil.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback{
	private String shareContent;
	private String title;
	private String url;
	private String imageUrl;
	private String smary;
	
	public ShareContentCustomizeDemo(String shareContent,String title,String url,String imageUrl, String smary){
		this.shareContent = shareContent;
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
		this.smary = smary;
	}
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// For Wechat the link and image are cleared, so only the title and text are sent, with
		// share type 1.
		if ("Wechat".equals(platform.getName())) {
			// 设置分享类型
			paramsToShare.setShareType(1);
			paramsToShare.setTitle(title);
			paramsToShare.setText(shareContent);
			paramsToShare.setUrl(null);
			paramsToShare.setImageUrl(null);
		} else if ("WechatMoments".equals(platform.getName())) {
			paramsToShare.setShareType(1);
			paramsToShare.setTitle(title);
			paramsToShare.setText(shareContent);
		}else if ("QQ".equals(platform.getName())) {
			Log.d("tianfei","subString40(smary):"+subToString(smary,40));
			// QQ gets the summary instead of the main content, cut by subToString with limits of
			// 40 for the text and 30 for the title.
			paramsToShare.setText(subToString(smary,40));
			paramsToShare.setTitle(subToString(title,30));
			paramsToShare.setTitleUrl(url);
			paramsToShare.setImageUrl(imageUrl);
		} else if ("QZone".equals(platform.getName())) {
			paramsToShare.setImageUrl(imageUrl);
			paramsToShare.setTitle(title);
			paramsToShare.setTitleUrl(url);
			paramsToShare.setSite("我订网");
			paramsToShare.setSiteUrl(url);
			paramsToShare.setText(shareContent);
		}else if ("TencentWeibo".equals(platform.getName())) {
			paramsToShare.setImageUrl(imageUrl);
			paramsToShare.setText(shareContent);
		} else if ("SinaWeibo".equals(platform.getName())) {
			paramsToShare.setImageUrl(imageUrl);
			paramsToShare.setText(shareContent);
		} else if ("Email".equals(platform.getName())) {
			paramsToShare.setTitle(title);
			paramsToShare.setText(shareContent);
		}else if ("ShortMessage".equals(platform.getName())) {
			paramsToShare.setTitle(title);
			paramsToShare.setText(shareContent);
		}
		
	}
		/**
		 * 将字符串截取
		 * @param str
		 * @param num
		 * @return
		 */
		public String subToString(String str,int num){
			// Any string at least num characters long becomes its first 36 characters plus "...",
			// whatever num is. A 50-character summary with num 40 becomes 39 characters, and a
			// 32-character title with num 30 keeps all 32 and gains "...", giving 35. A null str
			// throws NullPointerException.
			if (str.length()>=num) {
				str = str.substring(0,Math.min(36, str.length()))+"...";
			}
			return str;
		}
}
