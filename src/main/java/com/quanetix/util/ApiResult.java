package com.quanetix.util;

/**
 * 接口请求的回调
 */
public interface ApiResult {
	/**
	 * 请求成功, 返回内容
	 */
	public void sess(String str);

	/**
	 * 请求失败, 错误信息(可能为null)
	 */
	public void error(String str);

	public void cancel(String str);
}
