/*
 * One club member with id, nickname, picture path, sex and age, all as strings. Compared with
 * ClubManagersList, it adds sex and age.
 */
package com.ixlavik.bodybuilding.model.club;

public class ClubMembersList {
	private String userId;
	private String nickName;
	private String bigPicPath;
	private String sex;
	private String age;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}
}
