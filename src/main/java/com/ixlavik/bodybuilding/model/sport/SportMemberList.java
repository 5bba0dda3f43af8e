package com.ixlavik.bodybuilding.model.sport;

import java.util.List;

/**
 * Reply of request 305: the members of an activity.
 */
public class SportMemberList {
	private List<SportMember> memberList;

	public List<SportMember> getMemberList() {
		return memberList;
	}
}
