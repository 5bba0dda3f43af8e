package com.ixlavik.bodybuilding.model.club;

/**
 * A recommended member; actNum is the club's member count.
 */
public class ClubMemberList {
	private String actNum;
	private String bigPicPath;
	private String sex;

	public String getActNum() {
		return actNum;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public String getSex() {
		return sex;
	}
}
