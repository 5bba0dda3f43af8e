package com.ixlavik.bodybuilding.view.swipelistview;

/**
 * Fills the swipe menu of a row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
