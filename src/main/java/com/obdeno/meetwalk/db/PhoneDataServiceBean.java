package com.obdeno.meetwalk.db;

import java.io.Serializable;

/**
 * 6025 reply body: the user's rank among all users and today's steps and mileage on the server.
 */
public class PhoneDataServiceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rank_no;
	private String user_num;
	private String steps;
	private String mileage;

	public String getRank_no() {
		return rank_no;
	}

	public String getUser_num() {
		return user_num;
	}

	public String getSteps() {
		return steps;
	}

	public String getMileage() {
		return mileage;
	}
}
