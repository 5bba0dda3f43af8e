/*
 * Wraps the activityEntityList key, the same key MyActivityList maps to Sport items.
 */
package com.ixlavik.bodybuilding.model.sport;

import java.util.List;

public class SportList {
	public List<Sport> activityEntityList;

	public List<Sport> getActivityEntityList() {
		return activityEntityList;
	}
}
