/*
 * A plain mutable holder: every field is a String with a matching getter and setter and no checks
 * or conversions. Callers must parse values such as mileage, sportDuration or kcal themselves, and
 * any field that was never set reads as null.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * One saved route as GPSLineInfo stores it.
 */
public class GPSRouteHisInfo implements Serializable {
	/**
	 * Fixed version id for the serial form; it must change along with any incompatible change to
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String gps_Id;
	private String type;
	private String finishDate;
	private String finishTime;
	/**
	 * Held as text like the rest: nothing here checks that it is numeric or that it agrees with
	 * finishDate and finishTime.
	 */
	private String finishTimestamp;
	private String mileage;
	private String sportDuration;
	private String kcal;
	private String share_1;
	private String share_2;

	public String getGps_Id() {
		return gps_Id;
	}

	public void setGps_Id(String gps_Id) {
		this.gps_Id = gps_Id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getFinishTimestamp() {
		return finishTimestamp;
	}

	public void setFinishTimestamp(String finishTimestamp) {
		this.finishTimestamp = finishTimestamp;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getSportDuration() {
		return sportDuration;
	}

	public void setSportDuration(String sportDuration) {
		this.sportDuration = sportDuration;
	}

	public String getKcal() {
		return kcal;
	}

	public void setKcal(String kcal) {
		this.kcal = kcal;
	}

	public String getShare_1() {
		return share_1;
	}

	public void setShare_1(String share_1) {
		this.share_1 = share_1;
	}

	public String getShare_2() {
		return share_2;
	}

	public void setShare_2(String share_2) {
		this.share_2 = share_2;
	}
}
