/*
 * Holds one goal value as text, so readers parse it before using it as a number.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class UpdateGoalDataReturnValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goal;

	public String getGoal() {
		return goal;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}
}
