/*
 * Replacement for the maker's com.rtring.buiness.logic.dto.LongSit: the long-sit reminder of a
 * user, as sent and answered in JSON. interval: seconds, greater than 0 means on.
 */
package com.rtring.buiness.logic.dto;

public class LongSit {
	private String user_id;
	private Integer interval;
	private int startHour, startMinute, endHour, endMinute;
	private long long_sit_update;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	/** When the setting last changed, in milliseconds. */
	public long getLong_sit_update() {
		return long_sit_update;
	}

	public void setLong_sit_update(long long_sit_update) {
		this.long_sit_update = long_sit_update;
	}
}
