/*
 * Serializable carrier that pairs a list of StepNearBean entries with a rankings value kept as a
 * string.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

public class DateWalkMemberListBean implements Serializable {
	private List<StepNearBean> dwMemberList;
	private String rankings;

	private static final long serialVersionUID = 1L;

	/**
	 * The accessor property is nearbyMemberList while the backing field is dwMemberList.
	 */
	public List<StepNearBean> getNearbyMemberList() {
		return dwMemberList;
	}

	public void setNearbyMemberList(
			List<StepNearBean> dwMemberList) {
		this.dwMemberList = dwMemberList;
	}

	public String getRankings() {
		return rankings;
	}

	public void setRankings(String rankings) {
		this.rankings = rankings;
	}
	
}
