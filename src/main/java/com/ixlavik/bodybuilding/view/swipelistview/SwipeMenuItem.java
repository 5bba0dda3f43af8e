package com.ixlavik.bodybuilding.view.swipelistview;

import android.content.Context;

/**
 * One button of a swipe menu: background (a colour or drawable resource), width, title and its size
 * and colour.
 */
public class SwipeMenuItem {
	final Context mContext;
	int background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(int resId) {
		background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
