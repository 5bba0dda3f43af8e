/*
 * One club in the club list: its id, big picture path and isUserHtml flag, all kept as strings.
 */
package com.ixlavik.bodybuilding.model.community;

/**
 * One club in the club list.
 */
public class Community {
	private String clubId;
	private String isUserHtml;
	private String bigPicPath;

	public String getClubId() {
		return clubId;
	}

	public String getIsUserHtml() {
		return isUserHtml;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}
}
