/*
 * Keeps a Context and a TextView passed in at construction, and declares no methods that use them.
 */
package com.quanetix.myutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

public class AddHelper {
	Context context;
	TextView tev;
	SharedPreferences pf;

	public AddHelper(Context context, TextView tev) {
		super();
		this.context = context;
		this.tev = tev;
	}

}
