/*
 * Holds a list of WalkMember entries in a package-private field, which the getter and setter
 * return and replace as given.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询活动成员列表
 */
public class WalkMemberList implements Serializable{
	List<WalkMember> dwMemberList;

	public List<WalkMember> getDwMemberList() {
		return dwMemberList;
	}

	public void setDwMemberList(List<WalkMember> dwMemberList) {
		this.dwMemberList = dwMemberList;
	}
	
}
