/*
 * Holds eleven string fields for one sleep record, each with a getter and setter that store and
 * return the value unchanged; nothing here converts, validates or links fields, so callers own
 * every format.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class SleepModel implements Serializable {
	/**
	 * Changing this fixed ID makes previously serialized objects fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2254543430677360596L;
	private String create_time;
	private String data_date;
	/**
	 * Both date fields are independent strings; setting one never changes the other.
	 */
	private String data_date2;
	private String deepSleepTime;
	private String power;
	private String record_id;
	/**
	 * No relation between sleepTime and deepSleepTime is enforced here; each is set on its own.
	 */
	private String sleepTime;
	private String time_zone;
	private String user_id;
	/**
	 * gobed_time and getup_time share names with SleepList's fields, so values can be moved across
	 * by matching getters and setters.
	 */
	private String gobed_time;
	private String getup_time;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getData_date() {
		return data_date;
	}

	public void setData_date(String data_date) {
		this.data_date = data_date;
	}

	public String getData_date2() {
		return data_date2;
	}

	public void setData_date2(String data_date2) {
		this.data_date2 = data_date2;
	}

	public String getDeepSleepTime() {
		return deepSleepTime;
	}

	public void setDeepSleepTime(String deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getTime_zone() {
		return time_zone;
	}

	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGobed_time() {
		return gobed_time;
	}

	public void setGobed_time(String gobed_time) {
		this.gobed_time = gobed_time;
	}

	public String getGetup_time() {
		return getup_time;
	}

	public void setGetup_time(String getup_time) {
		this.getup_time = getup_time;
	}
}
