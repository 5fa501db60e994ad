/*
 * A string map that sorts in ascending order by its "distance" value.
 */
package com.quanetix.myutil;

import java.util.HashMap;

public class GoodsHashMap extends HashMap<String, String> implements
		Comparable<GoodsHashMap> {
	@Override
	public int compareTo(GoodsHashMap another) {
		// Both values must parse as ints, or parseInt throws NumberFormatException. Example: 300
		// against 120 gives 180, so the 300 entry sorts after.
		int result = (Integer.parseInt((String) this.get("distance")) - Integer
				.parseInt((String) another.get("distance")));
		return result;
	}

}
