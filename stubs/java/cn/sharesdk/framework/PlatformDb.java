// Stand-in for ShareSDK's PlatformDb: the account a platform holds.
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;

	public String getUserId() {
		return userId;
	}
}
