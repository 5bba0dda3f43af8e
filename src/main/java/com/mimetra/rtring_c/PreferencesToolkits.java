package com.mimetra.rtring_c;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.bodybuilding.model.find.FeatureInfo;
import com.ixlavik.bodybuilding.model.find.ShowFocusList;

import java.lang.reflect.Type;
import java.util.List;

/** What the app keeps on the phone between runs: the ranking cache, today's steps and the Find lists. */
public class PreferencesToolkits {
	private static final String PREFS = "rtring_c";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	private static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** The last page-1 ranking reply as JSON, for the ranking screens without a network. */
	public static String getRankingData(Context context) {
		return get(context, "ranking_data", null);
	}

	public static void setRankingData(Context context, String json) {
		set(context, "ranking_data", json);
	}

	public static String getDaySteps(Context context) {
		return get(context, "day_steps", "0");
	}

	public static void setDaySteps(Context context, String steps) {
		set(context, "day_steps", steps);
	}

	/** The day ("yyyy-MM-dd") that the stored day steps belong to; "" when none was stored. */
	public static String getSaveDayStepsDate(Context context) {
		return get(context, "day_steps_date", "");
	}

	public static void setSaveDayStepsDate(Context context, String date) {
		set(context, "day_steps_date", date);
	}

	private static <T> T getJson(Context context, String key, Type type) {
		String json = get(context, key, null);
		return json == null ? null : new Gson().<T>fromJson(json, type);
	}

	public static List<ShowFocusList> getShowFocusList(Context context) {
		return getJson(context, "show_focus_list", new TypeToken<List<ShowFocusList>>() {}.getType());
	}

	public static void setShowFocusList(Context context, List<ShowFocusList> list) {
		set(context, "show_focus_list", new Gson().toJson(list));
	}

	public static List<FeatureInfo> getFeatureList(Context context) {
		return getJson(context, "feature_list", new TypeToken<List<FeatureInfo>>() {}.getType());
	}

	public static void setFeatureList(Context context, List<FeatureInfo> list) {
		set(context, "feature_list", new Gson().toJson(list));
	}
}
