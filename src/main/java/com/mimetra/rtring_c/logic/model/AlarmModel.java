/*
 * Carries three unvalidated strings for an alarm entry; callers read and write them through
 * getters and setters, and each field stays null until set.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class AlarmModel implements Serializable {
	/**
	 * A fixed ID keeps serialized copies readable after recompiling.
	 */
	private static final long serialVersionUID = -157667955362025544L;
	private String alarmTime;
	private String repeat;
	private String valid;

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	
}
