package com.ixlavik.bodybuilding.model.login;

import java.io.Serializable;

/** Reply of 1004 (create user): the new user's id. */
public class CreateRegisterUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}
}
