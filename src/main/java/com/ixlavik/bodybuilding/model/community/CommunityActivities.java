/*
 * Carries one activity as strings, together with three per-viewer flags, through plain getters and
 * setters that store and return values unchanged. The shared fields mirror ActCommunityList, which
 * lacks the three flags and has showStartDate instead, so moving data between the two has to be
 * done field by field. Nothing is computed or validated, and every field starts null.
 */
package com.ixlavik.bodybuilding.model.community;

/**
 * Defines no equals or hashCode, so two instances with identical fields are still unequal, and
 * duplicate rows put in a set or used as map keys are not merged.
 */
public class CommunityActivities {
	/**俱乐部活动ID*/
	private String actId;
	/**活动名称*/
	private String actName;
	/**运动类型*/
	private String sportType;
	private String actlaunchType;
	private String district;
	/**地址*/
	private String actAddress;
	/**活动状态*/
	private String status;
	/**开始时间*/
	private String startDate;
	/**
	 * isToll and the other flag-like fields are Strings. Compare them with equals rather than ==,
	 * and put the literal first so a null field gives false.
	 */
	private String isToll;
	/**
	 * maxNum, perCost and activityNum are text and are never parsed here. Integer.parseInt on ""
	 * or null throws NumberFormatException, so any caller doing arithmetic must guard for that.
	 */
	private String maxNum;
	private String perCost;
	private String activityNum;
	/**创建时间*/
	private String createDate;
	/**结束时间*/
	private String endDate;
	/**活动描述*/
	private String actDescription;
	/**国家*/
	private String country;
	/**省*/
	private String pro;
	/**城市*/
	private String city;
	private String actSmallPicPath;
	private String actBigPicPath;
	private String payType;
	/**
	 * longiTude and latiTude are stored as strings, with no check that they parse as numbers.
	 */
	private String longiTude;
	private String latiTude;
	private String isAddAudit;
	/**活动计划*/
	private String actPlan;
	private String isTrigPage;
	private String trigPageLink;
	/**是否官方活动*/
	private String isOfficial;	
	/**是否创建者 1是*/
	private String isCreate;	
	/**是否参加 1是*/
	private String isJoin;	
	/**是否关注 1是*/
	private String isAttention;	

	
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getSportType() {
		return sportType;
	}
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	public String getActlaunchType() {
		return actlaunchType;
	}
	public void setActlaunchType(String actlaunchType) {
		this.actlaunchType = actlaunchType;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getActAddress() {
		return actAddress;
	}
	public void setActAddress(String actAddress) {
		this.actAddress = actAddress;
	}
	/**
	 * status is free text; no set of allowed values is enforced.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getIsToll() {
		return isToll;
	}
	public void setIsToll(String isToll) {
		this.isToll = isToll;
	}
	public String getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	public String getPerCost() {
		return perCost;
	}
	public void setPerCost(String perCost) {
		this.perCost = perCost;
	}
	public String getActivityNum() {
		return activityNum;
	}
	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * endDate is not checked against startDate, so an end that falls before the start is stored
	 * unchanged.
	 */
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getActDescription() {
		return actDescription;
	}
	public void setActDescription(String actDescription) {
		this.actDescription = actDescription;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getActSmallPicPath() {
		return actSmallPicPath;
	}
	public void setActSmallPicPath(String actSmallPicPath) {
		this.actSmallPicPath = actSmallPicPath;
	}
	public String getActBigPicPath() {
		return actBigPicPath;
	}
	public void setActBigPicPath(String actBigPicPath) {
		this.actBigPicPath = actBigPicPath;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getLongiTude() {
		return longiTude;
	}
	public void setLongiTude(String longiTude) {
		this.longiTude = longiTude;
	}
	public String getLatiTude() {
		return latiTude;
	}
	public void setLatiTude(String latiTude) {
		this.latiTude = latiTude;
	}
	public String getIsAddAudit() {
		return isAddAudit;
	}
	public void setIsAddAudit(String isAddAudit) {
		this.isAddAudit = isAddAudit;
	}
	public String getActPlan() {
		return actPlan;
	}
	public void setActPlan(String actPlan) {
		this.actPlan = actPlan;
	}
	public String getIsTrigPage() {
		return isTrigPage;
	}
	public void setIsTrigPage(String isTrigPage) {
		this.isTrigPage = isTrigPage;
	}
	/**
	 * trigPageLink is not tied to isTrigPage; either can be set without the other.
	 */
	public String getTrigPageLink() {
		return trigPageLink;
	}
	public void setTrigPageLink(String trigPageLink) {
		this.trigPageLink = trigPageLink;
	}
	public String getIsOfficial() {
		return isOfficial;
	}
	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}
	/**
	 * isCreate, isJoin and isAttention are independent strings. Setting one never changes another,
	 * so isCreate may be "1" while isJoin is null or holds any other value.
	 */
	public String getIsCreate() {
		return isCreate;
	}
	public void setIsCreate(String isCreate) {
		this.isCreate = isCreate;
	}
	public String getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
	/**
	 * With the documented value 1, a test such as "1".equals(getIsAttention()) is true only for
	 * exactly that string, so " 1", "01" and null all count as not set.
	 */
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
		
}
