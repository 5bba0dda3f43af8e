/*
 * Carries one PhoneStepInfo row from DBManager's queries to the 6025 upload. DBManager sets all
 * four fields from the query columns.
 */
package com.obdeno.meetwalk.db;

import java.io.Serializable;

/**
 * The steps of one 5-minute slot counted by StepService, as 6025 sends them.
 */
public class PhoneData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The row's _id. Day queries use min(_id) of the grouped rows instead. updateValue marks rows
	 * uploaded by this value.
	 */
	private int id;
	private String startTime;
	/**
	 * The integer steps column, converted to text.
	 */
	private String steps;
	private String sportType;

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

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
}
