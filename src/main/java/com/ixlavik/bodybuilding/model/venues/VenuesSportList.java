/*
 * Maps venueActivityList to Sport items, the same type the other activity lists use.
 */
package com.ixlavik.bodybuilding.model.venues;

import com.ixlavik.bodybuilding.model.sport.Sport;

import java.util.List;

public class VenuesSportList {
	public List<Sport> venueActivityList;

	public List<Sport> getVenueActivityList() {
		return venueActivityList;
	}
}
