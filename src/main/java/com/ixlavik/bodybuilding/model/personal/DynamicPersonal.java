/*
 * Pairs a user's profile list with their dynamics list; both reuse the per-item classes and stay
 * null when a key is missing.
 */
package com.ixlavik.bodybuilding.model.personal;

import java.util.List;

/**
 * Reply of request 11317.
 */
public class DynamicPersonal {
	private List<PersonalVisitorEntity> visitorPersonalInfoList;
	private List<PersonalDynamicEntity> visitorDynamicList;

	public List<PersonalVisitorEntity> getVisitorPersonalInfoList() {
		return visitorPersonalInfoList;
	}

	public List<PersonalDynamicEntity> getVisitorDynamicList() {
		return visitorDynamicList;
	}
}
