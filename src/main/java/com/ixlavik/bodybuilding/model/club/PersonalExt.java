package com.ixlavik.bodybuilding.model.club;

/**
 * The user's relation to a club, with the founder's name, picture and introduction.
 */
public class PersonalExt extends com.ixlavik.bodybuilding.model.community.PersonalExt {
	private String nickName;
	private String publiPath;
	private String introduct;

	public String getNickName() {
		return nickName;
	}

	public String getPubliPath() {
		return publiPath;
	}

	public String getIntroduct() {
		return introduct;
	}
}
