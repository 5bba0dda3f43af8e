package com.ixlavik.bodybuilding.fix;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared display options and value formats. */
public class MyValueFix {

	/** Pictures of items: a grey square until loaded, kept in memory and on disk. */
	public static DisplayImageOptions optionsDefault = options(0xFFDDDDDD);

	/** Pictures of waterfall cells and heads: a lighter placeholder, same caching. */
	public static DisplayImageOptions waterfall = options(0xFFEEEEEE);

	private static DisplayImageOptions options(int placeholder) {
		ColorDrawable empty = new ColorDrawable(placeholder);
		return new DisplayImageOptions.Builder().showImageOnLoading(empty)
				.showImageForEmptyUri(empty).showImageOnFail(empty).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The time span of an activity from the server's "yyyy-MM-dd HH:mm:ss" start and end:
	 * "MM-dd HH:mm - HH:mm" within one day, else "MM-dd HH:mm - MM-dd HH:mm". Text that is no such
	 * date is shown as given.
	 */
	public static String getSportDetailTime(String start, String end) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
		SimpleDateFormat dayTime = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
		try {
			Date s = in.parse(start);
			Date e = in.parse(end);
			String to = day.format(s).equals(day.format(e)) ? time.format(e) : dayTime.format(e);
			return dayTime.format(s) + " - " + to;
		} catch (ParseException | NullPointerException ex) {
			return start + " - " + end;
		}
	}
}
