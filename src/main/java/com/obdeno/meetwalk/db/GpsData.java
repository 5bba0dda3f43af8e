/*
 * Holds one route slot in the form request 6025 sends it, with the sport type as text and the
 * mileage in metres.
 */
package com.obdeno.meetwalk.db;

import java.io.Serializable;

/**
 * A GPSRunInfo row as 6025 sends it (mileage in m).
 */
public class GpsData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String startTime;
	/**
	 * Text here, whereas GPSRunInfo stores the sport type as the integer column state.
	 */
	private String sportType;
	private String mileage;
	/**
	 * This field has a setter but no getter in this class.
	 */
	private String endTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
