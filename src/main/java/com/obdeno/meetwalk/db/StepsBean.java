/*
 * Pairs a label with summed steps: a slot start for a day query, or a yyyy-MM-dd date for week and
 * month queries.
 */
package com.obdeno.meetwalk.db;

/**
 * Steps summed over one period.
 */
public class StepsBean {
	private String date;
	private int steps;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}
}
