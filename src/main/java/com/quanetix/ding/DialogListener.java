/*
 * Callback a dialog uses to send text to, or close, its host.
 */
package com.quanetix.ding;

/**
 * 数据传递接口
 * 
 */
public interface DialogListener  {
	/**
	 * 刷新当前Activty
	 */
	public void refreshActivity(String text); 
	
	void cancelActivity();//结束当前Activty
		
	
}
