package com.obdeno.meetwalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows fade as they move down from the content top, and which tells its owner where
 * the first row stands so that the owner can snap it to that top: mScreenY is the first row's top
 * on the screen, itemHeight that row's height, isScrollToUp whether the finger last moved up.
 */
public class GradualChangeListView extends ListView {
	public boolean isScrollToUp;
	public int mScreenY, itemHeight;
	private int contentTop;
	private float lastY;
	private boolean moved;

	public GradualChangeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The screen y where the rows begin, below the titles. */
	public void setContentTop(int top) {
		contentTop = top;
		invalidate();
	}

	/** Whether the finger moved up or down during the current touch. */
	public boolean isUpOrDown() {
		return moved;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getRawY() != lastY) {
				moved = true;
				isScrollToUp = ev.getRawY() < lastY;
				lastY = ev.getRawY();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		int[] location = new int[2];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.getLocationOnScreen(location);
			if (i == 0) {
				mScreenY = location[1];
				itemHeight = child.getHeight();
			}
			float below = getHeight() > 0 ? (float) (location[1] - contentTop) / getHeight() : 0;
			child.setAlpha(Math.max(0.3f, Math.min(1f, 1f - Math.abs(below))));
		}
		super.dispatchDraw(canvas);
	}
}
