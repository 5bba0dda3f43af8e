package com.ixlavik.bodybuilding.model.club;

/**
 * One notice; tempDate is the paging cursor.
 */
public class HistoryNotice {
	private String content;
	private String showDate;
	private String tempDate;

	public String getContent() {
		return content;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getTempDate() {
		return tempDate;
	}
}
