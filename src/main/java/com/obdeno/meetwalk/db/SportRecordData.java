/*
 * Serializable holder for one sport session: position, sport type, mileage, duration, average
 * speed, the GPSPositionModule points and the user, target and team ids, all strings except the
 * point list. The accessors only store and return fields, with no parsing or checks, so each value
 * keeps whatever text the caller set.
 */
package com.obdeno.meetwalk.db;

import java.io.Serializable;
import java.util.List;

public class SportRecordData implements Serializable{
	
	private String longitude;
	private String latitude;
	private String sportType;
	private String mileage;
	private String sportDuration;
	private String averageSpeed;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getPositions; serializing this object also needs its elements to be serializable.
	 */
	private List<GPSPositionModule> positions;
	private String userId;
	private String targetId;
	private String teamId;
	private String sport_time;

	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getSportType() {
		return sportType;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public String getSportDuration() {
		return sportDuration;
	}
	public void setSportDuration(String sportDuration) {
		this.sportDuration = sportDuration;
	}
	
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	
	public List<GPSPositionModule> getPositions() {
		return positions;
	}
	public void setPositions(List<GPSPositionModule> positions) {
		this.positions = positions;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public String getAverageSpeed() {
		return averageSpeed;
	}
	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public String getSport_time() {
		return sport_time;
	}
	public void setSport_time(String sport_time) {
		this.sport_time = sport_time;
	}
	
	
	
}
