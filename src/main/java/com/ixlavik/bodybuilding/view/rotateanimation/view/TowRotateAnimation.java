package com.ixlavik.bodybuilding.view.rotateanimation.view;

import android.view.View;

/**
 * Turns a card over: the container turns a quarter round its vertical axis, the shown face is
 * swapped for the other one, and the container turns the last quarter back to face the user.
 */
public class TowRotateAnimation {
	private static final long QUARTER = 250;

	/** From the front face to the back face. */
	public void clickFrontViewAnimation(View container, View front, View back) {
		flip(container, front, back);
	}

	/** From the back face to the front face. */
	public void clickBackViewAnimation(View container, View front, View back) {
		flip(container, back, front);
	}

	private void flip(final View container, final View from, final View to) {
		container.animate().rotationY(90).setDuration(QUARTER).withEndAction(new Runnable() {
			@Override
			public void run() {
				from.setVisibility(View.GONE);
				to.setVisibility(View.VISIBLE);
				container.setRotationY(-90);
				container.animate().rotationY(0).setDuration(QUARTER).withEndAction(null);
			}
		});
	}
}
