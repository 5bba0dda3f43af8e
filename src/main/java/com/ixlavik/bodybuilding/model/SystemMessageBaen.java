/*
 * A serializable message record built from its flag, user id, user name, message and date.
 * userHead, fromUserId and showdate have no setter or constructor argument, so they stay null
 * unless deserialization, such as the Gson round trip DataBaseManager does, fills them.
 */
package com.ixlavik.bodybuilding.model;

import java.io.Serializable;

/** A system message (friend request, application, notice); flag tells its kind. */
public class SystemMessageBaen implements Serializable {
	private static final long serialVersionUID = 1L;
	private String flag;
	private String userHead;
	private String userName;
	private String message;
	private String userId;
	private String fromUserId;
	/**
	 * DataBaseManager also copies this value into its own column and deletes messages by it.
	 */
	private String date;
	private String showdate;

	public SystemMessageBaen(String flag, String userId, String userName, String message, String date) {
		this.flag = flag;
		this.userId = userId;
		this.userName = userName;
		this.message = message;
		this.date = date;
	}

	public String getFlag() {
		return flag;
	}

	public String getUserHead() {
		return userHead;
	}

	public String getUserName() {
		return userName;
	}

	public String getMessage() {
		return message;
	}

	public String getUserId() {
		return userId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getDate() {
		return date;
	}

	public String getShowdate() {
		return showdate;
	}
}
