package com.ixlavik.bodybuilding.util;

/** String helpers. */
public class AbStrUtil {

	/** True for null, "" and text made of blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
