/*
 * Wraps a single Sport as activityInfo; the field is public, so the accessors can be bypassed.
 */
package com.ixlavik.bodybuilding.model.sport;

/**
 * 运动报名详细信息
 *
 */
public class SportDetail {
	public Sport activityInfo;

	public Sport getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(Sport activityInfo) {
		this.activityInfo = activityInfo;
	} 
	
}
