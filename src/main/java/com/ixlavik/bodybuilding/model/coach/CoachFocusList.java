/*
 * Wraps one list of VenueFocus entries in a public field that its getter and setter also expose,
 * storing and returning the same list reference.
 */
package com.ixlavik.bodybuilding.model.coach;

import com.ixlavik.bodybuilding.model.venues.VenueFocus;

import java.util.List;

public class CoachFocusList {
	public List<VenueFocus> focusCoachEntityList;

	public List<VenueFocus> getFocusCoachEntityList() {
		return focusCoachEntityList;
	}

	public void setFocusCoachEntityList(List<VenueFocus> focusCoachEntityList) {
		this.focusCoachEntityList = focusCoachEntityList;
	}

	
}
