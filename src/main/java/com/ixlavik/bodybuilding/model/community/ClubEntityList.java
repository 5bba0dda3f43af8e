/*
 * Wraps one list of ClubInfo records. The getter returns the stored list itself, so changes a
 * caller makes to it show through.
 */
package com.ixlavik.bodybuilding.model.community;

import com.ixlavik.bodybuilding.model.club.ClubInfo;

import java.util.List;

public class ClubEntityList {
	
	private List<ClubInfo> clubEntityList;

	public List<ClubInfo> getClubEntityList() {
		return clubEntityList;
	}

	public void setClubEntityList(List<ClubInfo> clubEntityList) {
		this.clubEntityList = clubEntityList;
	}

	
}
