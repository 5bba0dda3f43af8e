/*
 * A plain mutable bean of ten string fields, written through setters and read through getters.
 * Every value, the count and number included, is kept as text, so a caller has to parse it before
 * doing arithmetic or comparing numbers.
 */
package com.ixlavik.bodybuilding.model;

/** One meet-sport ("约") row of the Find screen. */
public class FindMeetSport {
	private String num;
	private String name;
	private String content;
	/**
	 * Kept as a string, so "10" sorts before "9" unless it is parsed first.
	 */
	private String count;
	private String imgUrl;
	private String sex;
	private String typeUrl;
	private String type;
	private String state;
	private String theme;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTypeUrl() {
		return typeUrl;
	}

	public void setTypeUrl(String typeUrl) {
		this.typeUrl = typeUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}
}
