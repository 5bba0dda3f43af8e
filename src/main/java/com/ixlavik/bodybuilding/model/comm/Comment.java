/*
 * A comment record made only of read-only strings. CommentEntity extends this type unchanged, so
 * both comment lists share this shape, with showDate for display and pagecommDate for paging.
 */
package com.ixlavik.bodybuilding.model.comm;

/**
 * One comment; pagecommDate is the paging cursor.
 */
public class Comment {
	private String commId;
	private String createUser;
	private String nickName;
	private String smallPicPath;
	private String content;
	private String showDate;
	private String pagecommDate;

	public String getCommId() {
		return commId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSmallPicPath() {
		return smallPicPath;
	}

	public String getContent() {
		return content;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getPagecommDate() {
		return pagecommDate;
	}
}
