/*
 * Builds an LPDeviceInfo for the band from a UserEntity in one pass. Body figures and the step
 * goal are read as integers through CommonUtils, and the age is worked out from the birth date.
 * The alarm JSON becomes Alarm objects, and the long-sit window is split into its two ends. A
 * malformed alarm list or birth date throws JSONException or ParseException out of the method, so
 * the caller never receives a partly filled result.
 */
package com.mimetra.rtring_c.utils;

import com.eva.epc.common.util.CommonUtils;
import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.rtring.buiness.logic.dto.Alarm;
import com.rtring.buiness.logic.dto.UserEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** What is written to the band from the band user: body, step goal, alarms and long-sit reminder. */
public class DeviceInfoHelper {

	/**
	 * The alarm list is the user's JSON text; the birth date reads "yyyy-MM-dd HH:mm:ss"; the
	 * long-sit time is "start-end" in seconds since midnight.
	 */
	public static LPDeviceInfo fromUserEntity(UserEntity u) throws JSONException, ParseException {
		LPDeviceInfo info = new LPDeviceInfo();
		info.sex = CommonUtils.getIntValue(u.getUser_sex());
		if (!CommonUtils.isStringEmpty(u.getBirthdate())) {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.getBirthdate()));
			Calendar now = Calendar.getInstance();
			// The years are subtracted first, then one is taken off while this year's birthday is
			// still ahead. For example, someone born in month 8 on day 20, checked in month 5 of a
			// year 24 later, meets the month test, so 24 becomes 23.
			info.age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
					|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
							&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
				info.age--;
			}
		}
		info.height = CommonUtils.getIntValue(u.getUser_height());
		info.weight = CommonUtils.getIntValue(u.getUser_weight());
		// The step goal is taken from the user's play_calory field.
		info.stepGoal = CommonUtils.getIntValue(u.getPlay_calory());
		if (!CommonUtils.isStringEmpty(u.getAlarm_list())) {
			JSONArray alarms = new JSONArray(u.getAlarm_list());
			for (int i = 0; i < alarms.length(); i++) {
				JSONObject o = alarms.getJSONObject(i);
				Alarm alarm = new Alarm();
				// Each entry must have alarmTime, repeat and valid keys that read as integers;
				// otherwise getInt throws JSONException.
				alarm.setAlarmTime(o.getInt("alarmTime"));
				alarm.setRepeat(o.getInt("repeat"));
				alarm.setValid(o.getInt("valid"));
				info.alarms.add(alarm);
			}
		}
		info.longSitInterval = CommonUtils.getIntValue(u.getLong_sit());
		// Without a dash the window stays unset. With one, as in "28800-64800", the start becomes
		// 28800 and the end 64800, each read through CommonUtils.getIntValue.
		if (!CommonUtils.isStringEmpty(u.getLong_sit_time()) && u.getLong_sit_time().contains("-")) {
			String[] window = u.getLong_sit_time().split("-");
			info.longSitStart = CommonUtils.getIntValue(window[0]);
			info.longSitEnd = CommonUtils.getIntValue(window[1]);
		}
		return info;
	}
}
