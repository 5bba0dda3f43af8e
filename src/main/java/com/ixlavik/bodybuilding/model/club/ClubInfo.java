/*
 * A read-only record of a club filled from the server reply, with every value held as a string.
 * nickName is the only field that can change after parsing. The fixed serialVersionUID keeps the
 * serialized form readable between builds that keep the same fields.
 */
package com.ixlavik.bodybuilding.model.club;

import java.io.Serializable;

/**
 * One club as the server sends it. isToll is "1" for a paid club; it is read under two spellings.
 */
public class ClubInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clubId;
	private String clubName;
	private String sportType;
	private String introduce;
	private String badgePath;
	private String bigPicPath;
	private String city;
	private String clubGroupId;
	private String commNum;
	private String createUser;
	private String isManager;
	private String isToll;
	private String recruCondition;
	/**
	 * The three announcements are separate fields, so there is a fixed number of slots and no
	 * list.
	 */
	private String announceOne;
	private String announceTwo;
	private String announceThree;
	private String trigPageLink;
	private String htmlUrl;
	private String nickName;

	public String getClubId() {
		return clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public String getSportType() {
		return sportType;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getBadgePath() {
		return badgePath;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public String getCity() {
		return city;
	}

	public String getClubGroupId() {
		return clubGroupId;
	}

	public String getCommNum() {
		return commNum;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getIsManager() {
		return isManager;
	}

	public String getIsToll() {
		return isToll;
	}

	public String getRecruCondition() {
		return recruCondition;
	}

	public String getAnnounceOne() {
		return announceOne;
	}

	public String getAnnounceTwo() {
		return announceTwo;
	}

	public String getAnnounceThree() {
		return announceThree;
	}

	public String getTrigPageLink() {
		return trigPageLink;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * The only setter; every other field is set only through deserialization.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns the same field as getIsToll, so both names always agree.
	 */
	public String getIstoll() {
		return isToll;
	}
}
