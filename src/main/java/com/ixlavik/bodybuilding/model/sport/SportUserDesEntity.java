/*
 * Wraps one SportUserDes in the public activityInfo field, reachable directly or through the
 * accessors.
 */
package com.ixlavik.bodybuilding.model.sport;

public class SportUserDesEntity {
	public SportUserDes activityInfo;

	public SportUserDes getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(SportUserDes activityInfo) {
		this.activityInfo = activityInfo;
	}

}
