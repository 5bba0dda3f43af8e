package com.ixlavik.bodybuilding.model.my;

import com.ixlavik.bodybuilding.model.sport.Sport;
import java.util.List;

/**
 * Reply of request 301: the activities a user joined, created or follows.
 */
public class MyActivityList {
	private List<Sport> activityEntityList;

	public List<Sport> getActivityEntityList() {
		return activityEntityList;
	}
}
