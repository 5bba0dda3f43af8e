/*
 * Read-only reply: if never filled, result defaults to false and the four strings read as null. No
 * member has a setter.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * 5407 reply.
 */
public class SaveRouteResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private String share_1;
	private String share_2;
	private String holdDay;
	private String gps_Id;

	public boolean isResult() {
		return result;
	}

	public String getShare_1() {
		return share_1;
	}

	public String getShare_2() {
		return share_2;
	}

	public String getHoldDay() {
		return holdDay;
	}

	public String getGps_Id() {
		return gps_Id;
	}
}
