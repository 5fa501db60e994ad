/*
 * Two callbacks for hiding and showing a host's menu layout, as MainActivity's listener does.
 */
package com.quanetix.ding.activity.flagship;

public interface OnMainScrollListener {
	public void hideMenu();

	public void showMenu();
}
