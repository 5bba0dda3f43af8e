/*
 * Groups a club's member list, manager list and gender summary in one reply. None of the fields
 * has an initializer, so any part that is not filled in stays null rather than empty.
 */
package com.ixlavik.bodybuilding.model.club;

import java.util.List;

/**
 * Reply of request 527.
 */
public class ClubMemberManagerList {
	private List<ClubMembersList> clubMembersList;
	private List<ClubManagersList> clubManagersList;
	private ClubMemberEntity clubMemberEntity;

	public List<ClubMembersList> getClubMembersList() {
		return clubMembersList;
	}

	public List<ClubManagersList> getClubManagersList() {
		return clubManagersList;
	}

	public ClubMemberEntity getClubMemberEntity() {
		return clubMemberEntity;
	}
}
