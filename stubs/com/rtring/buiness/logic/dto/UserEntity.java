/*
 * Replacement for the maker's com.rtring.buiness.logic.dto.UserEntity: the wristband user, which
 * is the app's own WrUserInfoDetail with the user's mail.
 */
package com.rtring.buiness.logic.dto;

import com.mimetra.rtring_c.logic.model.WrUserInfoDetail;

public class UserEntity extends WrUserInfoDetail {
	private String user_mail;

	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}
}
