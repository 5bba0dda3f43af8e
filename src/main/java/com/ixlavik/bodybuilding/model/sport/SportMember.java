/*
 * Holds one member row: userId, actMemid, name, sex, age, hobby and picture. All are public
 * strings matched to JSON keys by exact name, so renaming a field empties it.
 */
package com.ixlavik.bodybuilding.model.sport;

/**
 * 活动成员
 */
public class SportMember {
	public String userId;
	public String userName;
	public String actMemid;
	public String sex;
	public String age;
	public String hobbyProname;
	public String bigPicPath;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getActMemid() {
		return actMemid;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getHobbyProname() {
		return hobbyProname;
	}

	public String getBigPicPath() {
		return bigPicPath;
	}
}
