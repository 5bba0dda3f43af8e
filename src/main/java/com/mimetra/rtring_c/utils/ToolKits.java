/*
 * Stateless Android helpers for dip/pixel conversion, zero-padded hour:minute text from a seconds
 * count, two-decimal rounding, network and resource lookups, day shifting, toasts and a small
 * battery gauge bitmap. getTimeString builds on the hour, minute and padding helpers, and the
 * gauge sizes itself through dip2px.
 */
package com.mimetra.rtring_c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextPaint;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ToolKits
{
	/** 判断给出的json字符串是否表示一个json中的null对象 */
	public static boolean isJSONNullObj(String jsonString)
	{
		return "null".equals(jsonString);
	}

	public static int dip2px(Context context, float dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest int: 5 dip at
		// density 1.5 gives 7.5 + 0.5, which becomes 8.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static String int2String(int temp)
	{
		// Only 0 to 9 get a leading zero (7 gives "07"). Negative values, such as -3, are left as
		// they are.
		return (temp > 9 || temp < 0) ? "" + temp : "0" + temp;
	}

	public static float getTextLength(TextPaint pFont, String text)
	{
		return pFont.measureText(text);
	}

	public static int getHourBySeconds(int seconds)
	{
		int hour = seconds / (60 * 60);
		return hour; 
	}

	public static int getMinuteBySeconds(int seconds)
	{
		int hour = seconds / (60 * 60);
		// These are the minutes left after whole hours: 3725 s is 1 h, and (3725 - 3600) / 60 = 2.
		int minute = (seconds - (hour * 60 * 60)) / 60;
		return minute;
	}

	public static String getTimeString(int seconds)
	{
		// Leftover seconds are dropped and hours do not wrap at 24, so 3725 gives "01:02".
		return int2String(getHourBySeconds(seconds)) + ":" + int2String(getMinuteBySeconds(seconds));
	}
	
    public static double stayDouble(double p) {
		double d  = p;
		DecimalFormat   r   =   new   DecimalFormat(   ); 
		// 固定使用'.'作为小数点，以便Double.valueOf能解析
		r.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
		r.applyPattern("#0.00"); 
	    // DecimalFormat rounds half-even to at most two decimals, and the text is then parsed back
	    // into a double.
	    d = Double.valueOf(r.format(d));
	    return d;
	}

	public static String getStringbyId(Context context, int resId)
	{
		return context.getString(resId);
	}

	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as having no network, giving false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The given moment moved by a number of days. */
	public static Date getDayFromDate(Date date, int days)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Negative days go backward, and Calendar carries over into the next month or year.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static void showCommonTosat(Context context, boolean success, String msg, int duration)
	{
		// Any duration other than LENGTH_LONG becomes LENGTH_SHORT.
		Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** A battery gauge: the share of the bar filled with the given level (0 to 1). */
	public static Bitmap getBlueboothPowerLevel(float level, Context context)
	{
		int w = dip2px(context, 24), h = dip2px(context, 12);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(level < 0.2f ? Color.RED : Color.GREEN);
		// The level is clamped to 0..1 before the bar is drawn over the grey background, so 1.5
		// fills it fully and a negative level fills none. Levels below 0.2 are drawn red.
		canvas.drawRect(0, 0, w * Math.max(0f, Math.min(1f, level)), h, paint);
		return bitmap;
	}
}
