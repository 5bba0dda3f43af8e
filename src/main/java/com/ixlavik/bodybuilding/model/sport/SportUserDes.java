/*
 * Describes an activity's organiser and the viewer's relation to them. Only attentionNum, isJoin
 * and isAttention have setters, so these are the only values that change through methods after
 * parsing; all other fields stay as received.
 */
package com.ixlavik.bodybuilding.model.sport;

import java.io.Serializable;

/**
 * 活动发起人信息
 */
public class SportUserDes implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mobile;
	public String userSmallPicPath;
	public String sex;
	public String nickName;
	public String age;
	/**
	 * attentionNum is text. To raise it by one, parse it, add one and store the string back; for
	 * example, "12" becomes "13".
	 */
	public String attentionNum;
	/** "0" 已加入 */
	public String isJoin;
	/** "0" 已关注 */
	public String isAttention;

	public String getMobile() {
		return mobile;
	}

	public String getUserSmallPicPath() {
		return userSmallPicPath;
	}

	public String getSex() {
		return sex;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAge() {
		return age;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
}
