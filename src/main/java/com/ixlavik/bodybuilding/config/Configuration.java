package com.ixlavik.bodybuilding.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings, kept in SharedPreferences. */
public class Configuration {

	private final SharedPreferences prefs;

	public Configuration(Context context) {
		prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/** A key never written reads as true. */
	public boolean getBooleanTrue(String key) {
		return prefs.getBoolean(key, true);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** The city chosen in the city list. */
	public String getCityName() {
		return getString("cityName");
	}

	public String getCityCode() {
		return getString("curCityCode");
	}
}
