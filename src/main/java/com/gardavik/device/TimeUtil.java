/*
 * Static time helpers: millisecond constants, local midnight today, a clock-style string for a
 * duration in seconds, and SimpleDateFormat formatting and parsing.
 */
package com.gardavik.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public final static long MILLIS_PER_MINUTE = 60 * 1000;
	public final static long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	public final static long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	/**
	 * All fields below the day are zeroed in the default time zone, which gives today's local
	 * midnight in epoch milliseconds.
	 */
	public static long todayStartMillis() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		return c.getTimeInMillis();
	}

	/**
	 * dur is in seconds. For example, 90061 gives 1 day, 1 hour, 1 minute and 1 second, formatted
	 * as "1d 01:01:01". 75 gives "01:15", hours are left out when zero, and days are left out
	 * below one day.
	 */
	public static String formatDuration(long dur) {
		String delta = "";
		long min = dur / 60;
		long hour = min / 60;
		long day = hour / 24;
		long sec = dur % 60;
		min = min % 60;
		hour = hour % 24;
		String s = String.valueOf(sec);
		String mi = String.valueOf(min);
		String h = String.valueOf(hour);
		if (sec < 10)
			s = "0" + sec;
		if (min < 10)
			mi = "0" + min;
		if (hour < 10)
			h = "0" + hour;
		if (day > 0) {
			delta = day + "d ";
			if (hour > 0)
				delta += h + ":";
		} else if (hour > 0) {
			delta = h + ":";
		}
		delta += mi + ":" + s;
		return delta;
	}

	private static SimpleDateFormat formatter;

	/**
	 * 
	 * @param format
	 *            ----当前时间的格式
	 */
	public static String formatNow(String format) {
		// A new pattern-based formatter is built on every call, so each call can use a different
		// format.
		formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(new Date());
		return dateString;
	}

	public static String formatDateTime(Date value) {// 2007-05-08 12:38:01
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(value);
	}

	// 获得当前日期转化成String
	public static String currentTime() {
		return formatNow("HH:mm:ss");
	}

	/**
	 * 紧凑型的日期格式 例如：20131118123800
	 */
	public static String formatCompact(Date value) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(value);
	}

	// 质朴的转换成Date
	public static Date parseDateTime(String value) throws ParseException {
		// A string that does not match yyyy-MM-dd HH:mm:ss throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.parse(value);
	}

}
