/*
 * Finds the cache directory under the root path from CommonUtil, then reports or clears only the
 * plain files directly inside it, so subdirectories are neither counted nor deleted.
 */
package com.quanetix.myutil.imageadd;

import com.quanetix.myutil.images.BitMapOutOfUtil;

import java.io.File;

/**
 * 文件管理类
 */
public class FileManager {
	
	public static String getSaveFilePath() {
		// Both branches build the same path, so the result does not depend on the SD card check.
		if (CommonUtil.hasSDCard()) {
			
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		} else {
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}
	}
	
	// 清理缓存
	public void clearBuffer(){
		String filePath = getSaveFilePath();
		File file = new File(filePath);
		
		// A missing path, or a path that is a plain file, returns without deleting anything.
		if (!file.exists() || !file.isDirectory())
			return ;
		
		// 先删除目录下的文件
		File[] files = file.listFiles();
		for (File f : files){
			if (f.isDirectory()){
				
			}else{
				f.delete();
			}
		}
 
	}
	
	// 获得缓存大小
	public String getBufferSize(){
		long size = 0;
		String filePath = getSaveFilePath();
		File file = new File(filePath);
		
		// When the directory is absent the size stays 0 before formatting.
		if (file.exists() && file.isDirectory()){
			// 累计目录下文件的大小
			File[] files = file.listFiles();
			for (File f : files){
				if (f.isDirectory()){
					
				}else{
					long fileLength = f.length();
					size += fileLength;
				}
			}
		}
		
		return BitMapOutOfUtil.FormetFileSize(size);
	}
	
}
