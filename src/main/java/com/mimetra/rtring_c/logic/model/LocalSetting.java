/*
 * Holds one user's pending band settings, which LocalUserSettingsToolkits stores as JSON under
 * user_mail. The alarm fields and the long-sit fields form two halves that are written and cleared
 * separately. The holder drops the record once both alarm_list and long_sit_time are null.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class LocalSetting implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_mail;
	private String alarm_list;
	/**
	 * Reset to 0 whenever the alarm list is cleared.
	 */
	private long alarm_update;
	/**
	 * Integer rather than int, so clearing the long-sit half can set it to null.
	 */
	private Integer long_sit;
	private String long_sit_time;
	private long long_sit_update;

	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}

	public String getAlarm_list() {
		return alarm_list;
	}

	public void setAlarm_list(String alarm_list) {
		this.alarm_list = alarm_list;
	}

	public long getAlarm_update() {
		return alarm_update;
	}

	public void setAlarm_update(long alarm_update) {
		this.alarm_update = alarm_update;
	}

	public Integer getLong_sit() {
		return long_sit;
	}

	public void setLong_sit(Integer long_sit) {
		this.long_sit = long_sit;
	}

	public String getLong_sit_time() {
		return long_sit_time;
	}

	public void setLong_sit_time(String long_sit_time) {
		this.long_sit_time = long_sit_time;
	}

	public long getLong_sit_update() {
		return long_sit_update;
	}

	public void setLong_sit_update(long long_sit_update) {
		this.long_sit_update = long_sit_update;
	}
}
