/*
 * Callback that takes a list of image strings and a selected position.
 */
package com.quanetix.ding.activity.flagship.listener;

import java.util.List;

public interface ImageListener {
	
	public void imageClick(List<String> imageList , int position);

}
