package com.ixlavik.bodybuilding.model.my.venues;

import java.util.List;

/**
 * Reply of request 503: a user's venues.
 */
public class MyVenueList {
	private List<MyVenue> venueList;

	public List<MyVenue> getVenueList() {
		return venueList;
	}
}
