/*
 * Carries a list of SportPic entries under focusActivityEntityList; the getter returns the stored
 * list itself, which stays null until set.
 */
package com.ixlavik.bodybuilding.model.sport;

import java.util.List;

public class SportPicList {
	private List<SportPic> focusActivityEntityList;

	public List<SportPic> getFocusActivityEntityList() {
		return focusActivityEntityList;
	}

	public void setFocusActivityEntityList(
			List<SportPic> focusActivityEntityList) {
		this.focusActivityEntityList = focusActivityEntityList;
	}
	
}
