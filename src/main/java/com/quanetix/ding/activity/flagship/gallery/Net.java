/*
 * Downloads a URL over HTTP, or reads a local file, into a byte array in 1024-byte chunks. Both
 * read loops check a shared isStop flag that cancel() sets. The HTTP client and response stream
 * are held in fields, so cancel() can shut them down, and each instance handles one download at a
 * time. isNetType reports the active network, which decides whether the download uses a proxy.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class Net {
	/**
	 * A new client is made on each downloadResource call; cancel() sets this back to null, and it
	 * only raises isStop while this is non-null.
	 */
	private DefaultHttpClient httpClient;
	private boolean isStop=false;
	private InputStream inputstream;
	
	//连接网络，下载资源
	public byte[]  downloadResource(Context context,String  url) throws ClientProtocolException, IOException{
		
		  Log.i("MODI", "downloadResource  url::"+url);
		// Reset at the start of each read, so a cancel made before the call has no effect on it.
		isStop=false;
        ByteArrayBuffer baf = null;
		HttpGet hp=new HttpGet(url);
		httpClient=new DefaultHttpClient();
		String netType=isNetType(context);
		// When the active mobile network's extra info is "cmwap", requests go through a fixed HTTP
		// proxy on port 80.
		if(netType!=null&&netType.equals("cmwap")){
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,proxy);
		}
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60000);
		HttpResponse httpResponse= httpClient.execute(hp);
		// Any status other than 200 leaves baf null, which leads to the IOException below.
		if(httpResponse.getStatusLine().getStatusCode()==200){
			inputstream=httpResponse.getEntity().getContent();
				
			if(inputstream!=null){
				//图片大小
				int size=(int) httpResponse.getEntity().getContentLength();
				Log.i("MODI", size+"=====锟杰达拷小");
				baf = new ByteArrayBuffer(1024);
				//输入流转换成字节
				
			
			int readLen=0;
			 byte[] e = new byte[1024];
			 // The flag is checked after each read, so the chunk read when a cancel lands is
			 // dropped; only readLen bytes are appended, so a final short read of 300 bytes adds
			 // exactly 300.
			 while((readLen=inputstream.read(e))!=-1&&!isStop){
				
				 baf.append(e, 0, readLen);
				 Log.i("MODI", baf.length()+"=====锟斤拷锟斤拷锟斤拷");
				 
			 }
			 }
			cancel();
			}
		if(baf==null){
			cancel();
			throw new IOException("Download failed: "+httpResponse.getStatusLine());
		}
		// After a cancel, the bytes read so far are returned rather than an error.
		return baf.toByteArray();
	}
	//读取本地资源
	public byte[] readImageFromFile(String imagespath){
		isStop=false;
		ByteArrayBuffer baf = null;
    	try {
			File f=new File(imagespath);
			FileInputStream ins= new FileInputStream(f);
			if(ins!=null){
				baf = new ByteArrayBuffer(1024);
				//输入流转换成字节
				int readLen=0;
				 byte[] e = new byte[1024];
				 // Stops early only if a cancel sets isStop during this read.
				 while((readLen=ins.read(e))!=-1&&!isStop){
					 baf.append(e, 0, readLen);
				 }	
			}
		
			cancel();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
    	
		// A missing file gives a zero-length array; an IOException in mid-read still returns the
		// bytes read before it.
		if(baf==null){
			return new byte[0];
		}
		return baf.toByteArray();
	}
	//中断连接
	public synchronized void cancel() throws IOException{
		if(httpClient != null){
			isStop = true;
			//清除掉连接
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
		
		// This field is never set to null, so each later cancel closes the stream again.
		if(inputstream != null){
			inputstream.close();
		}
		
	}
	/**
	 * Returns null for a null context or no active network; for type 1 (TYPE_WIFI) it returns the
	 * type name, and otherwise the extra info that downloadResource compares with "cmwap".
	 */
	public static  String isNetType(Context context ){
 	  	   //1.判断移动终端
 	  		String nettype = null;
 	       if (context == null)
 	       {
 	           return null;
 	       }
 	       ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 	       NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
 	       if (netWorkInfo != null) {
 	           if (netWorkInfo.getType() == 1) {
 	               nettype = netWorkInfo.getTypeName(); // WIFI网络
 	           } else {
 	               nettype = netWorkInfo.getExtraInfo(); //cmwap cmnet等网络
 	           }
 	       }
 	       return nettype;
 	    }
}
