/*
 * Holds one history entry: its datetime, kcal, sleep and deepSleep, all as strings. Any parsing or
 * number formatting is left to the reader. Fields that are never set stay null.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class StepHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String datetime;
	private String kcal;
	private String sleep;
	private String deepSleep;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getKcal() {
		return kcal;
	}

	public void setKcal(String kcal) {
		this.kcal = kcal;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}

	public String getDeepSleep() {
		return deepSleep;
	}

	public void setDeepSleep(String deepSleep) {
		this.deepSleep = deepSleep;
	}
}
