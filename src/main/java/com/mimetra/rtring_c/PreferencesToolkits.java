package com.mimetra.rtring_c;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.bodybuilding.model.find.FeatureInfo;
import com.ixlavik.bodybuilding.model.find.ShowFocusList;
import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.mimetra.rtring_c.logic.model.LocalInfoVO;
import com.rtring.buiness.logic.dto.UserEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * What the app keeps on the phone between runs: the band user and what the band last reported,
 * the ranking cache, today's steps and the Find lists.
 */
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

	/** The band user; a blank one before any was stored. */
	public static UserEntity getLocalUserInfo(Context context) {
		UserEntity user = getJson(context, "local_user_info", UserEntity.class);
		return user == null ? new UserEntity() : user;
	}

	public static void setLocalUserInfo(Context context, UserEntity user) {
		set(context, "local_user_info", new Gson().toJson(user));
	}

	/** What the band last reported (version, battery, sync time), or null when nothing was stored. */
	public static LocalInfoVO getLocalDeviceInfo(Context context) {
		return getJson(context, "local_device_info", LocalInfoVO.class);
	}

	/** Keeps the band's version and battery; the sync time is now, or 0 for a blank info (no band). */
	public static void updateLocalDeviceInfo(Context context, LPDeviceInfo info) {
		LocalInfoVO vo = new LocalInfoVO();
		vo.version = info.version;
		vo.battery = info.battery;
		vo.syncTime = info.version == null ? 0 : System.currentTimeMillis();
		set(context, "local_device_info", new Gson().toJson(vo));
	}
}
