package com.ixlavik.bodybuilding.model.yue;

import com.ixlavik.bodybuilding.model.sport.Sport;

/**
 * Reply of request 1031: one appointment, an activity record. The Find screen's meet-sports (reply
 * 1021) are of this type too: organiser, subject, followers, sport type and who pays (payType 2-5).
 */
public class SportEntityList {
	private Sport sportEntity;
	private String nickName;
	private String subject;
	private String attNum;
	private String usersmallPath;
	private String sex;
	private String typePicPath;
	private String keywordTypeVal;
	private String payType;

	public Sport getSportEntity() {
		return sportEntity;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSubject() {
		return subject;
	}

	public String getAttNum() {
		return attNum;
	}

	public String getUsersmallPath() {
		return usersmallPath;
	}

	public String getSex() {
		return sex;
	}

	public String getTypePicPath() {
		return typePicPath;
	}

	public String getKeywordTypeVal() {
		return keywordTypeVal;
	}

	public String getPayType() {
		return payType;
	}
}
