/*
 * Splits cards into venueCardList and otherVenueCardList; either list is null when its key is
 * absent.
 */
package com.ixlavik.bodybuilding.model.venues;

import java.util.List;

public class VenuesCardList {
	public List<VenuesCard> venueCardList;
	public List<VenuesCard> otherVenueCardList;

	public List<VenuesCard> getVenueCardList() {
		return venueCardList;
	}

	public List<VenuesCard> getOtherVenueCardList() {
		return otherVenueCardList;
	}
}
