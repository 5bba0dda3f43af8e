/*
 * Wraps one SportPlan; the accessors named activityInfo read and write the activityPlanExtendInfo
 * field.
 */
package com.ixlavik.bodybuilding.model.sport;

/**
 * 运动方案
 *
 */
public class SportPlanEntity {
	public SportPlan activityPlanExtendInfo;

	public SportPlan getActivityInfo() {
		return activityPlanExtendInfo;
	}

	public void setActivityInfo(SportPlan activityInfo) {
		activityPlanExtendInfo = activityInfo;
	}
}
