/*
 * Keeps each user's pending settings as one JSON text in a private preferences file. The key is
 * the mail passed through String.valueOf, so a null mail becomes the key "null". Every setter and
 * remover reads the stored record or starts a blank one, changes only its own half, and writes it
 * back through save. save drops the whole entry once neither half is left. getLocalSettingInfo
 * returns null when nothing is stored for that mail.
 */
package com.mimetra.rtring_c;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.mimetra.rtring_c.logic.model.LocalSetting;

/**
 * Band settings changed on the phone and not yet confirmed by the server, kept per user mail so
 * that they survive without a network. The alarm part and the long-sit part are kept and dropped
 * separately.
 */
public class LocalUserSettingsToolkits {
	private static final String PREFS = "local_user_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static LocalSetting getLocalSettingInfo(Context context, String userMail) {
		String json = prefs(context).getString(String.valueOf(userMail), null);
		return json == null ? null : JSON.parseObject(json, LocalSetting.class);
	}

	/**
	 * A blank record is given the mail so that save writes it under the same key it was looked up
	 * by.
	 */
	private static LocalSetting getOrNew(Context context, String userMail) {
		LocalSetting setting = getLocalSettingInfo(context, userMail);
		if (setting == null) {
			setting = new LocalSetting();
			setting.setUser_mail(userMail);
		}
		return setting;
	}

	private static void save(Context context, LocalSetting setting) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// Only the alarm list and the long-sit time are checked. When both are null the key is
		// removed, even if the long-sit value or an update stamp is still set.
		if (setting.getAlarm_list() == null && setting.getLong_sit_time() == null)
			editor.remove(String.valueOf(setting.getUser_mail()));
		else
			editor.putString(String.valueOf(setting.getUser_mail()), JSON.toJSONString(setting));
		// commit writes before returning, so a read straight after sees the new record.
		editor.commit();
	}

	public static void setLocalSettingAlarmInfo(Context context, LocalSetting alarm) {
		LocalSetting setting = getOrNew(context, alarm.getUser_mail());
		setting.setAlarm_list(alarm.getAlarm_list());
		setting.setAlarm_update(alarm.getAlarm_update());
		save(context, setting);
	}

	/**
	 * Clearing the alarm half lets save drop the entry when the long-sit time is already null.
	 */
	public static void removeLocalSettingAlarmInfo(Context context, String userMail) {
		LocalSetting setting = getOrNew(context, userMail);
		setting.setAlarm_list(null);
		setting.setAlarm_update(0);
		save(context, setting);
	}

	public static void setLocalSettingLongSitInfo(Context context, LocalSetting longSit) {
		LocalSetting setting = getOrNew(context, longSit.getUser_mail());
		setting.setLong_sit(longSit.getLong_sit());
		setting.setLong_sit_time(longSit.getLong_sit_time());
		setting.setLong_sit_update(longSit.getLong_sit_update());
		save(context, setting);
	}

	public static void removeLocalSettingLongSitInfo(Context context, String userMail) {
		LocalSetting setting = getOrNew(context, userMail);
		setting.setLong_sit(null);
		setting.setLong_sit_time(null);
		setting.setLong_sit_update(0);
		save(context, setting);
	}
}
