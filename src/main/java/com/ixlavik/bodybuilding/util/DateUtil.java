package com.ixlavik.bodybuilding.util;

import java.util.Calendar;

/** Date helpers. */
public class DateUtil {

	/** The current year as text, e.g. "2015"; callers subtract a birth year from it. */
	public static String getSysdateInt() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}
}
