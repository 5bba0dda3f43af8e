/*
 * Holds a list of Community records in the public field clubEntityList, which its accessors expose
 * under the property name communityList instead.
 */
package com.ixlavik.bodybuilding.model.community;

import java.util.List;

public class CommunityList {

	public List<Community> clubEntityList;

	public List<Community> getCommunityList() {
		return clubEntityList;
	}

	public void setCommunityList(List<Community> commList) {
		this.clubEntityList = commList;
	}

}
