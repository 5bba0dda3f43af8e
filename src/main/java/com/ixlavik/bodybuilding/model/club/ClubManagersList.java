/*
 * One manager of a club, holding the user id, nickname and big picture path as read-only strings.
 */
package com.ixlavik.bodybuilding.model.club;

public class ClubManagersList {
	private String userId;
	private String nickName;
	private String bigPicPath;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}
}
