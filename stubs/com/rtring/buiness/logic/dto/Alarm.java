/*
 * Replacement for the maker's com.rtring.buiness.logic.dto.Alarm: one band alarm, the numeric
 * form of the app's AlarmModel. alarmTime: seconds since midnight; repeat: weekday bits, Sunday 1
 * to Saturday 64; valid: 1 on, 0 off.
 */
package com.rtring.buiness.logic.dto;

public class Alarm {
	private int alarmTime, repeat, valid;

	public int getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(int alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}
}
