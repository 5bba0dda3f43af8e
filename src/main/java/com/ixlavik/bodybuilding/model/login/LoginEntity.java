/*
 * Holds one user's profile as plain strings. A login reply nests the user inside loginEntity, so
 * read getLoginEntity() first; the outer object's own profile fields stay unset unless the reply
 * also has them at top level. The setters change only this in-memory copy and send nothing to the
 * server. While an instance is BodyBuildingUtil.mLoginEntity, HttpManger puts its getUserId() into
 * the header of each request.
 */
package com.ixlavik.bodybuilding.model.login;

import java.io.Serializable;

/**
 * The logged-in user. A login reply (1006, 1007, 1008) is parsed into this class too and carries
 * the user in loginEntity.
 */
public class LoginEntity implements Serializable {

	/**
	 * Kept at 1 so that a stored or passed copy can still be deserialized after fields are added
	 * or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter, so only parsing fills it; it is null when the parsed JSON has no loginEntity
	 * key.
	 */
	private LoginEntity loginEntity;
	/**
	 * Gson matches each field to a JSON key by its exact name, so renaming any field here leaves
	 * it null after parsing.
	 */
	private String userId;
	private String mobile;
	private String password;
	private String nickname;
	private String sex;
	/**
	 * Age, height and weight keep the text the server sent; parse them before any arithmetic,
	 * since "9" sorts after "10" as text.
	 */
	private String age;
	private String height;
	private String weight;
	private String signature;
	private String hobby;
	private String conStell;
	private String sexUality;
	private String bigpicPath;
	private String smallpicPath;
	private String qrbigpicPath;
	private String qrsmallpicPath;

	public LoginEntity getLoginEntity() {
		return loginEntity;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getConStell() {
		return conStell;
	}

	public void setConStell(String conStell) {
		this.conStell = conStell;
	}

	public String getSexUality() {
		return sexUality;
	}

	public void setSexUality(String sexUality) {
		this.sexUality = sexUality;
	}

	public String getBigpicPath() {
		return bigpicPath;
	}

	public void setBigpicPath(String bigpicPath) {
		this.bigpicPath = bigpicPath;
	}

	public String getSmallpicPath() {
		return smallpicPath;
	}

	public void setSmallpicPath(String smallpicPath) {
		this.smallpicPath = smallpicPath;
	}

	public void setQrbigpicPath(String qrbigpicPath) {
		this.qrbigpicPath = qrbigpicPath;
	}

	public String getQrsmallpicPath() {
		return qrsmallpicPath;
	}

	public void setQrsmallpicPath(String qrsmallpicPath) {
		this.qrsmallpicPath = qrsmallpicPath;
	}
}
