/*
 * Holds a list of CommunityFocus records in the public field focusClubList, which its accessors
 * expose under the property name focusList.
 */
package com.ixlavik.bodybuilding.model.community;

import java.util.List;

public class FocusList {

	public List<CommunityFocus> focusClubList;

	public List<CommunityFocus> getFocusList() {
		return focusClubList;
	}

	public void setFocusList(List<CommunityFocus> focusList) {
		this.focusClubList = focusList;
	}

}
