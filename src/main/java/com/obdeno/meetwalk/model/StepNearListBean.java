/*
 * Serializable carrier for a list of StepNearBean entries under the property nearbyMemberList, the
 * same accessor names that DateWalkMemberListBean uses.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

public class StepNearListBean implements Serializable {
	private List<StepNearBean> nearbyMemberList;

	private static final long serialVersionUID = 1L;

	public List<StepNearBean> getNearbyMemberList() {
		return nearbyMemberList;
	}

	public void setNearbyMemberList(
			List<StepNearBean> nearbyMemberList) {
		this.nearbyMemberList = nearbyMemberList;
	}
	
}
