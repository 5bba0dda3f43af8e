package com.obdeno.meetwalk.db;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the step tables store them ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeHelp {
	public static final long SLOT = 5 * 60 * 1000;

	public static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	public static String getCurrent() {
		return format(System.currentTimeMillis());
	}

	/** The start of the 5-minute slot that holds millis (local time). */
	public static String slotStart(long millis) {
		long offset = java.util.TimeZone.getDefault().getOffset(millis);
		return format((millis + offset) / SLOT * SLOT - offset);
	}
}
