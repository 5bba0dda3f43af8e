/*
 * Holds one mood post's own fields on top of whatever CzTrainAblum declares. Sizes, age, distance
 * and flags all arrive as strings, so compare anonyStatus and praFlag as text, for example
 * "1".equals(praFlag), never as numbers.
 */
package com.ixlavik.bodybuilding.model.mood;

/**
 * One mood post. anonyStatus "1" means not anonymous, praFlag "1" means it may be liked. Request 1032 wraps it in showEntity.
 */
public class ShowEntity extends com.ixlavik.bodybuilding.model.train.CzTrainAblum {
	private String width;
	private String height;
	private String sex;
	private String age;
	private String distance;
	private String topic;
	private String label;
	private String praiseUserList;
	private String anonyStatus;
	private String relUserId;
	private String praFlag;
	private String showId;
	/**
	 * Self-typed, so one class both wraps a post and is the post; on an unwrapped post this stays
	 * null.
	 */
	private ShowEntity showEntity;

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getDistance() {
		return distance;
	}

	public String getTopic() {
		return topic;
	}

	public String getLabel() {
		return label;
	}

	public String getPraiseUserList() {
		return praiseUserList;
	}

	/**
	 * Only praiseUserList and praFlag have setters, so they are the only values that change after
	 * parsing, and the change stays in this object.
	 */
	public void setPraiseUserList(String praiseUserList) {
		this.praiseUserList = praiseUserList;
	}

	public String getAnonyStatus() {
		return anonyStatus;
	}

	public String getRelUserId() {
		return relUserId;
	}

	public String getPraFlag() {
		return praFlag;
	}

	public void setPraFlag(String praFlag) {
		this.praFlag = praFlag;
	}

	public String getShowId() {
		return showId;
	}

	public ShowEntity getShowEntity() {
		return showEntity;
	}
}
