package com.gardavik.api;

import java.io.Serializable;

/** A group chat (a club's group), named by its group id. */
public class ChatGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
