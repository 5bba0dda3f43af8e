package com.ixlavik.bodybuilding.fix;

import android.view.View;

/**
 * Ties a field of a list item to the view that shows it (see PSAdapter). Override fix to turn
 * the field's value into what the view shows.
 */
public class FieldMap {
	public String field;
	public int viewId;

	public FieldMap(String field, int viewId) {
		this.field = field;
		this.viewId = viewId;
	}

	/**
	 * @param itemV    the item's view
	 * @param position the item's position
	 * @param o        the field's value
	 * @param jo       the whole item
	 * @return the value to show
	 */
	public Object fix(View itemV, Integer position, Object o, Object jo) {
		return o;
	}
}
