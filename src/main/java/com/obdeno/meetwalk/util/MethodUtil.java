package com.obdeno.meetwalk.util;

import java.text.DecimalFormat;

public class MethodUtil {

	public static boolean stringIsNotNull(String s) {
		return StringUtil.isNotEmpty(s);
	}

	/** A step count, in 万 (ten thousands, one decimal) from 10000 on: 12345 gives "1.2万". */
	public static String formatMaxValue(int value) {
		return value >= 10000 ? new DecimalFormat("0.0").format(value / 10000.0) + "万" : value + "";
	}

	/** Calories with one decimal, in 万 above 10000. */
	public static String formatColumMaxValue(Float value) {
		return value > 10000 ? new DecimalFormat("0.0").format(value / 10000.0) + "万"
				: new DecimalFormat("0.0").format(value);
	}

	/** Two decimals: 572.0001 gives "572.00". */
	public static String returnTwoPointTwo(float value) {
		return new DecimalFormat("0.00").format(value);
	}
}
