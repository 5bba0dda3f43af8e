package com.obdeno.meetwalk.util;

public class StringUtil {

	/** True for a string that is neither null nor empty. */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
