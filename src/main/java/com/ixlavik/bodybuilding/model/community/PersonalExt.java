/*
 * Holds one user's club membership record, with profile, activity and audit fields all kept as
 * strings, and extends BaseModel. Accessors only store and return values, and no field is derived
 * from another. So age and birthday, or isJoin and joinDate, can disagree unless the caller keeps
 * them in step.
 */
package com.ixlavik.bodybuilding.model.community;

import com.ixlavik.bodybuilding.model.base.BaseModel;

/**
 * Fields start null until set, and this class adds no constructor or equals of its own.
 */
public class PersonalExt extends  BaseModel{
	/**俱乐部成员信息ID*/
	private String clubMemId;
	/**俱乐部ID*/
	private String clubId;
	/**用户ID*/
	private String userId;
	/**
	 * clubUserId is stored separately from userId and clubId; nothing here links or checks them.
	 */
	private String clubUserId;
	/**加入时间*/
	private String joinDate;
	/**退出时间*/
	private String exitDate;
	/**退出原因*/
	private String exitReason;
	/**职务*/
	private String duty;
	/**是否关注  0:未关注  ；1：已关注*/
	private String isAttention;
	/**是否加入 0:未加入  ；1：已加入*/
	private String isJoin;
	/**体育爱好*/
	private String hobbyProname;
	/**用户名*/
	private String userName;
	/**性别*/
	private String sex;
	/**年龄*/
	private String age;
	/**手机号*/
	private String mobile;
	private String smallPicPath;
	/**签到状态*/
	private String signStatus;
	/**级别图标*/
	private String levelIcon;
	/**月活动次数*/
	private String actNum;
	/**粉丝量*/
	private String attentionNum;
	/**运动项目*/
	private String sportproject;
	/**照片*/
	private String bigPicPath;
	/**创建人*/
	private String clubCreateUser;
	/**创建日期*/
	private String clubCreateDate;




	/**
	 * otherReasonValue is set independently of exitReason, and this class does not combine them.
	 */
	private String  otherReasonValue;
	/**出生日期*/
	private String  birthday;
	/**是否审核通过*/
	private String  auditStatus;
	/**
	 * updateDate, updateUser and delFlag are private and change only through their setters, so
	 * whoever changes the record must fill them.
	 */
	private String updateDate;
	private String updateUser;
	private String delFlag;
	
	/**
	 * auditStatus accepts any string; the setter enforces no set of values.
	 */
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getClubMemId() {
		return clubMemId;
	}
	public void setClubMemId(String clubMemId) {
		this.clubMemId = clubMemId;
	}
	public String getClubId() {
		return clubId;
	}
	public void setClubId(String clubId) {
		this.clubId = clubId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getClubUserId() {
		return clubUserId;
	}
	public void setClubUserId(String clubUserId) {
		this.clubUserId = clubUserId;
	}
	public String getJoinDate() {
		return joinDate;
	}
	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}
	/**
	 * exitDate is not compared with joinDate, so an exit earlier than the join is stored
	 * unchanged.
	 */
	public String getExitDate() {
		return exitDate;
	}
	public void setExitDate(String exitDate) {
		this.exitDate = exitDate;
	}
	public String getExitReason() {
		return exitReason;
	}
	public void setExitReason(String exitReason) {
		this.exitReason = exitReason;
	}
	public String getDuty() {
		return duty;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	
	public String getHobbyProname() {
		return hobbyProname;
	}
	public void setHobbyProname(String hobbyProname) {
		this.hobbyProname = hobbyProname;
	}
	/**
	 * isAttention and isJoin are documented as 0 or 1, but the setters accept anything.
	 * "1".equals(getIsJoin()) treats null, "0" and any other text alike as not joined.
	 */
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * age is stored as given and never recomputed from birthday, so the two drift apart unless the
	 * caller updates both.
	 */
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * mobile is returned in full; no masking or format check happens here.
	 */
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSmallPicPath() {
		return smallPicPath;
	}
	public void setSmallPicPath(String smallPicPath) {
		this.smallPicPath = smallPicPath;
	}
	public String getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	public String getLevelIcon() {
		return levelIcon;
	}
	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}
	public String getActNum() {
		return actNum;
	}
	public void setActNum(String actNum) {
		this.actNum = actNum;
	}
	/**
	 * attentionNum and actNum are counts held as text. Incrementing one means parsing, adding and
	 * writing the string back, for example "41" becomes "42".
	 */
	public String getAttentionNum() {
		return attentionNum;
	}
	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}
	public String getSportproject() {
		return sportproject;
	}
	public void setSportproject(String sportproject) {
		this.sportproject = sportproject;
	}
	public String getBigPicPath() {
		return bigPicPath;
	}
	public void setBigPicPath(String bigPicPath) {
		this.bigPicPath = bigPicPath;
	}
	
	public String getOtherReasonValue() {
		return otherReasonValue;
	}
	public void setOtherReasonValue(String otherReasonValue) {
		this.otherReasonValue = otherReasonValue;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	/**
	 * clubCreateUser and clubCreateDate are stored per member record and are not checked against
	 * clubId or any other field.
	 */
	public String getClubCreateUser() {
		return clubCreateUser;
	}
	public void setClubCreateUser(String clubCreateUser) {
		this.clubCreateUser = clubCreateUser;
	}
	public String getClubCreateDate() {
		return clubCreateDate;
	}
	public void setClubCreateDate(String clubCreateDate) {
		this.clubCreateDate = clubCreateDate;
	}

	
	
}
