/*
 * Opens the phone dialer for a number string that may hold several numbers. A string without
 * separators is dialed at once. Otherwise the string is split, and a dialog lists the parts, with
 * tapping one dialing it. The split list is kept in a field so the click listener can look up the
 * chosen index.
 */
package com.quanetix.myutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

//专门创建一个类，用于处理拨电话的事情
public class TelUtil {
	private Context context;
	ArrayList<String> itemString;
	public TelUtil(Context context){
		this.context = context;
		itemString = new ArrayList<String>();
	}
	public void sendTel(String tel){
		
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		if(!isSingleTel(tel)){
			itemString = getTels(tel);
			String[] items = new String[itemString.size()];
			for(int i=0;i<itemString.size();i++){
				items[i] = itemString.get(i);
			}
			new AlertDialog.Builder(context)
			.setTitle("拨打电话")
			.setItems(items,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's position, which matches the index in itemString
					// because items was copied from it in order.
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemString.get(which))));
				}})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}else{
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		}
		
	}
	
	/**
	 * 判断是不是单号码的电话
	 * @param tel
	 * @return
	 */
	private boolean isSingleTel(final String tel){
		// Treats ASCII comma, full-width comma, enumeration comma and slash as separators. Other
		// separators, such as spaces, leave the string counted as one number.
		return tel.indexOf(",")==-1 && tel.indexOf("，")==-1 && tel.indexOf("、")==-1 && tel.indexOf("/")==-1;
	}
	
	/**
	 * 把一个字符串解析为电话号码的数组
	 * @param te
	 * @return
	 */
	private ArrayList<String> getTels(String te){
		// All four separators are normalized to ASCII commas so one split pass handles them.
		final String tel = te.replace("，", ",").replace("、", ",").replace("/", ",");
		ArrayList<String> tels = new ArrayList<String>();
		
		ArrayList<Integer> points = new ArrayList<Integer>();
		char[] telsChar = tel.toCharArray();
		for(int i=0;i<telsChar.length;i++){
			if(telsChar[i] == ','){
				points.add(i);
			}
		}
		int start = 0;
		for(int i=0;i<points.size();i++){
			// Each part runs from just after the previous comma up to this one. Parts are not
			// trimmed, and empty ones are kept: "123,,456" gives "123", "" and "456".
			tels.add(tel.substring(start, points.get(i)));
			start = points.get(i)+1;
		}
		// The text after the last comma is always added, so a trailing comma leaves an empty final
		// entry.
		tels.add(tel.substring(start, tel.length()));
		
		return tels;
	}

}
