/*
 * Sets up the one-key share UI with notification, text, link, image and title, then opens it,
 * leaving changes for each platform to ShareContentCustomizeDemo.
 */
package com.quanetix.myutil.share;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quanetix.ding.R;

public class ShareUtil {
	public static String TEST_IMAGE_URL = "http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg";
	
	/**分享
	 * @param silent：通知栏静默
	 * @param platform：显示哪个平台
	 * @param title：标题
	 * @param titleUrl：链接
	 * @param content：内容
	 * @param imagePath：图片地址
	 * **/
	public static void showShare(Context con, Handler han, boolean silent, String platform,String title, String titleUrl,
			 String content, String imagePath, String appUrl,String QQcontent){
	 OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon,con.getString(R.string.app_name));
	 oks.setSilent(silent);
	// text是分享文本
	 oks.setText(content);
	 oks.setUrl(titleUrl);
	 oks.setImageUrl(imagePath);
	 oks.setTitle(title);
	 // With a null platform no target is set here.
	 if (platform != null) {
	 oks.setPlatform(platform);
	 } 
	 // 令编辑页面显示为Dialog模式
	 oks.setDialogMode();
	// 在自动授权时禁用SSO方式
	 oks.disableSSOWhenAuthorize(); 
	 // QQcontent becomes the summary that the callback uses for the QQ text, while content, title,
	 // titleUrl and imagePath also feed the callback.
	 oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(content,title,titleUrl,imagePath,QQcontent)); 
	// 启动分享
		oks.show(con);
	}
}
