/*
 * Product data with an added list of image string maps, which starts out null.
 */
package com.quanetix.ding.beans;

import java.util.ArrayList;
import java.util.Map;

public class IndexPricesInfo extends ProductsInfo {
	public ArrayList<Map<String,String>> imageMaps=null;
}
