/* Replacement for the maker's com.mimetra.utils.TimeZoneHelper: local time and UTC. */
package com.mimetra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneHelper {
	/** Minutes the device's time zone is ahead of UTC now. */
	public static int getTimeZoneOffsetMinute() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}

	/** The instant millis written as UTC time with the pattern. */
	public static String __getUTC0FromLocalTime(String pattern, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}
}
