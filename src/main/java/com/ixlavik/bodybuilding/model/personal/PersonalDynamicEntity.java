package com.ixlavik.bodybuilding.model.personal;

/**
 * One dynamic of a user. dynamicType tells what fkId names: "1" an appointment, "2" a mood post. createDate is the paging cursor.
 */
public class PersonalDynamicEntity {
	private String dynamicId;
	private String dynamicType;
	private String fkId;
	private String content;
	private String picPath;
	private String showDate;
	private String createDate;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public String getFkId() {
		return fkId;
	}

	public String getContent() {
		return content;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getCreateDate() {
		return createDate;
	}
}
