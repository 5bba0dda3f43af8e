/*
 * Holds one user's row in the step rankings: profile text, rank positions, hold days, and step,
 * kcal and mileage figures for the period and in total. The same type fills the self, first and
 * list parts of the all-ranking reply, and the self and list parts of the friends ranking.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class StepRankBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String nickname;
	private String imgUrl;
	private String sex;
	private String age;
	/**
	 * Kept as text like every field here, so a plain string comparison puts "10" before "9". Ranks
	 * need parsing before they are ordered.
	 */
	private String ranking;
	private String cityRanking;
	private String holdDay;
	private String steps;
	/**
	 * A row carries two step counts, steps and totalSteps, and two distances, mileage and
	 * totalMileage; nothing here relates them.
	 */
	private String totalSteps;
	private String kcal;
	private String mileage;
	/**
	 * Unset fields stay null, so a reply that omits a figure leaves its getter returning null.
	 */
	private String totalMileage;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getCityRanking() {
		return cityRanking;
	}

	public void setCityRanking(String cityRanking) {
		this.cityRanking = cityRanking;
	}

	public String getHoldDay() {
		return holdDay;
	}

	public void setHoldDay(String holdDay) {
		this.holdDay = holdDay;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(String totalSteps) {
		this.totalSteps = totalSteps;
	}

	public String getKcal() {
		return kcal;
	}

	public void setKcal(String kcal) {
		this.kcal = kcal;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
}
