/*
 * Read-only: there are only getters, so nothing in this class fills the fields. Both distances are
 * strings and must be parsed by whoever shows or compares them.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * One sportsman near the user; distances are in km.
 */
public class NearSportManInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String nickName;
	private String imgUrl;
	private String sex;
	private String distance;
	private String daySportDistance;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getDistance() {
		return distance;
	}

	public String getDaySportDistance() {
		return daySportDistance;
	}
}
