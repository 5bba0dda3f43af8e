/*
 * Wraps one list of activity venue entries typed as plain Object, so callers must cast each
 * element themselves.
 */
package com.ixlavik.bodybuilding.model.payment;

import java.util.List;

public class PlaceActivitysInfo {
	private List<Object> activityVenueEntity;

	public List<Object> getActivityVenueEntity() {
		return activityVenueEntity;
	}

	public void setActivityVenueEntity(List<Object> activityVenueEntity) {
		this.activityVenueEntity = activityVenueEntity;
	}

}
