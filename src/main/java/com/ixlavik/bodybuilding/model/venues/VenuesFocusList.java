/*
 * Holds a list of VenueFocus in the public focusVenueList; getFocusList and setFocusList read and
 * write that field.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.util.List;

public class VenuesFocusList {
	public List<VenueFocus> focusVenueList;

	public List<VenueFocus> getFocusList() {
		return focusVenueList;
	}

	public void setFocusList(List<VenueFocus> focusList) {
		this.focusVenueList = focusList;
	}

}
