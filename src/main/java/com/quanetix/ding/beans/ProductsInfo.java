/*
 * Serializable holder of a product list of string maps and a count that starts at zero.
 */
package com.quanetix.ding.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ProductsInfo implements Serializable {
	public ArrayList<Map<String, String>> list = null;
	public Integer num = 0;

}
