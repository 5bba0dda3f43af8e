package com.gardavik.api;

import java.io.Serializable;

/** A chat partner as the screens hand it on: the bare user id, its nick name and head icon. */
public class ChatFriend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String friendId;
	private String nickName;
	private String headIcon;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
}
