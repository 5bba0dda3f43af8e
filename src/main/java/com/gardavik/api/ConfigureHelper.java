package com.gardavik.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat SDK's settings. Numbered object values are set by ApiClient for each login (2: the
 * HTTP login path, 7: the HttpHost it goes to, 21: the file server's base URL); named preference
 * values (the last login's user and password) are kept in SharedPreferences.
 */
public class ConfigureHelper {

	private static final Map<Integer, Object> values = new HashMap<Integer, Object>();
	private static SharedPreferences prefs;

	static void init(Context context) {
		prefs = context.getSharedPreferences("chat_configure", Context.MODE_PRIVATE);
	}

	public static Object getObjectValue(int key) {
		synchronized (values) {
			return values.get(key);
		}
	}

	static void setObjectValue(int key, Object value) {
		synchronized (values) {
			values.put(key, value);
		}
	}

	public static String getPerfValue(String key, String def) {
		return prefs == null ? def : prefs.getString(key, def);
	}

	static void setPerfValue(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).apply();
		}
	}
}
