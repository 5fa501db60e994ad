/*
 * Platform subclass whose only code passes the name "Laiwang" to the ShareSDK base class.
 */
package com.quanetix.myutil.share;

import cn.sharesdk.framework.Platform;

/**
 * 来往分享平台, 注册到ShareSDK
 */
public class Laiwang extends Platform {

	public Laiwang() {
		super("Laiwang");
	}
}
