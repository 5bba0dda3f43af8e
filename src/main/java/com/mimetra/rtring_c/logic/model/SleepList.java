/*
 * Holds one sleep list entry as five strings with getters and setters; no field is parsed,
 * validated or derived from another, so unset fields read as null.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class SleepList implements Serializable{
	/**
	 * A fixed ID lets saved serialized forms load after recompiling, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 198189716409364951L;
	private String date;
	private String deepSleepTime;
	private String sleepTime;
	private String getup_time;
	private String gobed_time;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDeepSleepTime() {
		return deepSleepTime;
	}

	public void setDeepSleepTime(String deepSleepTime) {
		this.deepSleepTime = deepSleepTime;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

	public String getGetup_time() {
		return getup_time;
	}

	public void setGetup_time(String getup_time) {
		this.getup_time = getup_time;
	}

	public String getGobed_time() {
		return gobed_time;
	}

	public void setGobed_time(String gobed_time) {
		this.gobed_time = gobed_time;
	}
	
}
