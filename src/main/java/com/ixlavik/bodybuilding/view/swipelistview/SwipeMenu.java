package com.ixlavik.bodybuilding.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row shows when it is swiped open.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	/** Removes all items, so a creator can fill the menu afresh. */
	public void removeMenuItem() {
		mItems.clear();
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
