/*
 * Mutable user profile holding nickname, phone, e-mail, address, company and position as strings,
 * reachable only through getters and setters that store values without checks.
 */
package com.ixlavik.im.c.entity;

public class UserInfo {
	private String nickname;
	/**
	 * Free-form text; nothing here checks the phone format, and the same holds for email below.
	 */
	private String phone;
	private String email;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 公司
	 */
	private String company;
	/**
	 * 职位
	 */
	private String position;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
