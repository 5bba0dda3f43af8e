/*
 * Wraps the reply's coach list, which stays null when the reply does not fill it in.
 */
package com.ixlavik.bodybuilding.model.coach;

import java.util.List;

/**
 * Reply of request 1028.
 */
public class CoachList {
	private List<QueryCoach> coachEntityList;

	public List<QueryCoach> getCoachEntityList() {
		return coachEntityList;
	}
}
