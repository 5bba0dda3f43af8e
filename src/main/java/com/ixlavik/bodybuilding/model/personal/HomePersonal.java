/*
 * Groups a profile list, a club list and one coach block, reusing the nested ClubInfo and
 * CoachInfo types of PersonalVisitorEntity; coachInfo is a single object, not a list.
 */
package com.ixlavik.bodybuilding.model.personal;

import java.util.List;

/**
 * Reply of request 1019.
 */
public class HomePersonal {
	private List<PersonalVisitorEntity> personalInfoList;
	private List<PersonalVisitorEntity.ClubInfo> clubList;
	private PersonalVisitorEntity.CoachInfo coachInfo;

	public List<PersonalVisitorEntity> getPersonalInfoList() {
		return personalInfoList;
	}

	public List<PersonalVisitorEntity.ClubInfo> getClubList() {
		return clubList;
	}

	public PersonalVisitorEntity.CoachInfo getCoachInfo() {
		return coachInfo;
	}
}
