package com.obdeno.chat.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Scales sizes given for a 720 x 1280 design to this screen. */
public class MetricUtil {

	public static int getWidth(int px) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return px * dm.widthPixels / 720;
	}

	public static int getHeight(int px) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return px * dm.heightPixels / 1280;
	}
}
