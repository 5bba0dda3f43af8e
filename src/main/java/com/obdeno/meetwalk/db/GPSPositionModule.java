package com.obdeno.meetwalk.db;

import java.io.Serializable;

/**
 * One recorded route point: time (ts, ms), position, whether the run was paused there, km and seconds so far (km, t) and speed (sp, km/h).
 */
public class GPSPositionModule implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ts;
	private String lat;
	private String lng;
	private boolean pauseP;
	private String km;
	private String t;
	private String sp;
	private String recordTimeStamp;

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public boolean isPauseP() {
		return pauseP;
	}

	public void setPauseP(boolean pauseP) {
		this.pauseP = pauseP;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getRecordTimeStamp() {
		return recordTimeStamp;
	}

	public void setRecordTimeStamp(String recordTimeStamp) {
		this.recordTimeStamp = recordTimeStamp;
	}
}
