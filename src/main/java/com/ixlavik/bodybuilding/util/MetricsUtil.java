/*
 * Scales sizes designed for a 1080-pixel-wide screen by the ratio of the real width to 1080.
 * Widths, heights and margins all use that same width ratio, so a designed square stays square.
 * The setters change a view's layout params, creating margin-capable params when the view has
 * none.
 */
package com.ixlavik.bodybuilding.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales the pixel sizes written in the code, which refer to a screen 1080 pixels wide, to the
 * current screen. getCurrentWindowMetrics must run first (each screen calls it in onCreate).
 */
public class MetricsUtil {
	private static final float DESIGN_WIDTH = 1080f;

	/** The screen's density in dpi (160 = mdpi), for dp to pixel sums. */
	public static float CURRENT_DENSITY = DisplayMetrics.DENSITY_DEFAULT;
	/**
	 * Stays 1 until getCurrentWindowMetrics runs, so earlier calls return the sizes unscaled.
	 */
	private static float ratio = 1f;

	public static void getCurrentWindowMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		CURRENT_DENSITY = dm.densityDpi;
		// Example: a 720-pixel-wide screen gives 720 / 1080 = 0.667, a 1440-pixel one 1.333.
		ratio = dm.widthPixels / DESIGN_WIDTH;
	}

	public static float getCurrentTextSize(int size) {
		// Unrounded, because text sizes take fractions.
		return size * ratio;
	}

	public static int getCurrentWidthSize(int size) {
		// Example at ratio 0.667: 45 becomes 30, and 31 becomes round(20.67) = 21.
		return Math.round(size * ratio);
	}

	public static void setLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = params(view);
		params.width = getCurrentWidthSize(width);
		// Height uses the width ratio too, keeping the designed proportions.
		params.height = getCurrentWidthSize(height);
		view.setLayoutParams(params);
	}

	public static void setWidthLayoutParams(View view, int width) {
		ViewGroup.LayoutParams params = params(view);
		params.width = getCurrentWidthSize(width);
		view.setLayoutParams(params);
	}

	public static void setHeightLayoutParams(View view, int height) {
		ViewGroup.LayoutParams params = params(view);
		params.height = getCurrentWidthSize(height);
		view.setLayoutParams(params);
	}

	public static void setMargins(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = params(view);
		// Params without margins are left untouched, so the call then does nothing.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).setMargins(getCurrentWidthSize(left),
					getCurrentWidthSize(top), getCurrentWidthSize(right), getCurrentWidthSize(bottom));
			view.setLayoutParams(params);
		}
	}

	private static ViewGroup.LayoutParams params(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Fallback params are MarginLayoutParams so that setMargins also works on a view not yet
		// in a layout.
		return params != null ? params : new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
