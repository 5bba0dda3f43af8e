/*
 * Holds a success flag and two strings named for long sit settings, read and written through
 * getters and setters.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpdateLongSitReturnValue implements Serializable {
	private static final long serialVersionUID = -1495089790943293039L;
	/**
	 * Defaults to false, so an object whose setSuccess was never called reads as unsuccessful.
	 */
	private boolean success;
	private String long_sit_time;
	private String long_sit;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getLong_sit_time() {
		return long_sit_time;
	}

	public void setLong_sit_time(String long_sit_time) {
		this.long_sit_time = long_sit_time;
	}

	public String getLong_sit() {
		return long_sit;
	}

	public void setLong_sit(String long_sit) {
		this.long_sit = long_sit;
	}

}
