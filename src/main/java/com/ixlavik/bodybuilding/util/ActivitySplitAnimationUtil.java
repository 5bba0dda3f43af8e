package com.ixlavik.bodybuilding.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Opens a screen as if the current one split in two: startActivity keeps a picture of the
 * current screen; prepareAnimation lays its upper and lower halves over the screen that shows
 * next, and animate slides them apart, up and down, over the given milliseconds.
 */
public class ActivitySplitAnimationUtil {
	private static Bitmap sShot;
	private static ImageView sTop;
	private static ImageView sBottom;

	public static void startActivity(Activity from, Intent intent) {
		View root = from.getWindow().getDecorView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			sShot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
			root.draw(new Canvas(sShot));
		}
		from.startActivity(intent);
		from.overridePendingTransition(0, 0);
	}

	public static void prepareAnimation(Activity to) {
		if (sShot == null) {
			return;
		}
		int half = sShot.getHeight() / 2;
		ViewGroup root = (ViewGroup) to.getWindow().getDecorView();
		sTop = half(to, root, Bitmap.createBitmap(sShot, 0, 0, sShot.getWidth(), half), 0);
		sBottom = half(to, root, Bitmap.createBitmap(sShot, 0, half, sShot.getWidth(),
				sShot.getHeight() - half), half);
		sShot = null;
	}

	private static ImageView half(Activity to, ViewGroup root, Bitmap part, int top) {
		ImageView view = new ImageView(to);
		view.setImageBitmap(part);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(part.getWidth(),
				part.getHeight());
		params.topMargin = top;
		root.addView(view, params);
		return view;
	}

	public static void animate(Activity to, int duration) {
		if (sTop == null) {
			return;
		}
		final ImageView top = sTop;
		final ImageView bottom = sBottom;
		sTop = null;
		sBottom = null;
		top.animate().translationY(-top.getHeight()).setDuration(duration);
		bottom.animate().translationY(bottom.getHeight()).setDuration(duration)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						((ViewGroup) top.getParent()).removeView(top);
						((ViewGroup) bottom.getParent()).removeView(bottom);
					}
				});
	}
}
