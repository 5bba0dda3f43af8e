/*
 * Serializable carrier for a school contest board: a participant count and, for each of four
 * measures, a holder, a value and an image URL, all kept as strings. Every field has a plain
 * getter and setter with no checks or conversion, so any number or unit formatting happens outside
 * this class.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * 学校对抗榜：
 */
public class SchoolRankBean implements Serializable {
	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = -4600183988790919024L;
	//参加人数
	private String joinNum;
	//走路总距离：
	private String maxTotalMileageUser;
	/**
	 * Each measure uses three fields that share one prefix: the ...User field, the bare value and
	 * the ...ImgUrl field.
	 */
	private String maxTotalMileage;
	private String maxTotalMileageImgUrl;
	//平均步速：
	private String maxAvgSpeedUser;
	private String maxAvgSpeed;
	private String maxAvgSpeedImgUrl;
	//走路总时间：
	private String maxUsingTimeUser;
	private String maxUsingTime;
	private String maxUsingTimeImgUrl;
	//加入人数：
	private String maxTotalCountUser;
	/**
	 * In this group the image field is declared before the value, unlike the three groups above;
	 * declaration order does not affect the accessors.
	 */
	private String maxTotalCountImgUrl;
	private String maxTotalCount;
	/**
	 * Each getter returns the string exactly as set, so a field that was never set yields null.
	 */
	public String getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}
	public String getMaxTotalMileageUser() {
		return maxTotalMileageUser;
	}
	public void setMaxTotalMileageUser(String maxTotalMileageUser) {
		this.maxTotalMileageUser = maxTotalMileageUser;
	}
	public String getMaxTotalMileage() {
		return maxTotalMileage;
	}
	public void setMaxTotalMileage(String maxTotalMileage) {
		this.maxTotalMileage = maxTotalMileage;
	}
	public String getMaxAvgSpeedUser() {
		return maxAvgSpeedUser;
	}
	public void setMaxAvgSpeedUser(String maxAvgSpeedUser) {
		this.maxAvgSpeedUser = maxAvgSpeedUser;
	}
	public String getMaxAvgSpeed() {
		return maxAvgSpeed;
	}
	public void setMaxAvgSpeed(String maxAvgSpeed) {
		this.maxAvgSpeed = maxAvgSpeed;
	}
	public String getMaxUsingTimeUser() {
		return maxUsingTimeUser;
	}
	public void setMaxUsingTimeUser(String maxUsingTimeUser) {
		this.maxUsingTimeUser = maxUsingTimeUser;
	}
	public String getMaxUsingTime() {
		return maxUsingTime;
	}
	public void setMaxUsingTime(String maxUsingTime) {
		this.maxUsingTime = maxUsingTime;
	}
	public String getMaxTotalMileageImgUrl() {
		return maxTotalMileageImgUrl;
	}
	public void setMaxTotalMileageImgUrl(String maxTotalMileageImgUrl) {
		this.maxTotalMileageImgUrl = maxTotalMileageImgUrl;
	}
	public String getMaxAvgSpeedImgUrl() {
		return maxAvgSpeedImgUrl;
	}
	public void setMaxAvgSpeedImgUrl(String maxAvgSpeedImgUrl) {
		this.maxAvgSpeedImgUrl = maxAvgSpeedImgUrl;
	}
	public String getMaxUsingTimeImgUrl() {
		return maxUsingTimeImgUrl;
	}
	public void setMaxUsingTimeImgUrl(String maxUsingTimeImgUrl) {
		this.maxUsingTimeImgUrl = maxUsingTimeImgUrl;
	}
	public String getMaxTotalCountUser() {
		return maxTotalCountUser;
	}
	public void setMaxTotalCountUser(String maxTotalCountUser) {
		this.maxTotalCountUser = maxTotalCountUser;
	}
	public String getMaxTotalCountImgUrl() {
		return maxTotalCountImgUrl;
	}
	public void setMaxTotalCountImgUrl(String maxTotalCountImgUrl) {
		this.maxTotalCountImgUrl = maxTotalCountImgUrl;
	}
	public String getMaxTotalCount() {
		return maxTotalCount;
	}
	public void setMaxTotalCount(String maxTotalCount) {
		this.maxTotalCount = maxTotalCount;
	}
	/**
	 * Static accessor that returns the class's serialVersionUID constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

	
}
