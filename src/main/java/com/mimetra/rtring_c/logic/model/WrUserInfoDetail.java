/*
 * Holds one user's profile, device-binding, reminder and display settings as a Serializable bean
 * whose state is reached only through paired getters and setters. Almost every field is a String,
 * so numbers, flags and timestamps arrive and leave as text with no parsing, validation or range
 * check. The two boolean fields, man and bLEBounded, start false. Every setter stores its argument
 * unchanged, null included, and no setter touches any other field, so related fields stay
 * consistent only if callers set them together.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

/**
 * 这个类用于记录用户的所有信息
 *
 */
public class WrUserInfoDetail implements Serializable
{

	/**
	 * Fixes the stream version of the serialized form; changing it makes objects written before
	 * the change fail to read back with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1277351855289913135L;
//	ename	绑定终端的编辑名
//	isBind	是否绑定
//	alarm_update	闹钟时间戳
//	device_type	当前绑定的终端型号
//	eportal_logo_file_name	门户网站logo的文件名
//	eportal_url	门户网站URL
//	esplash_screen_file_name	启动画面图片文件名
//	last_sync_device_id	上次同步的终端ID
	private String ename,goal_update,device_type,eportal_logo_file_name,hold_on_days,isBind,
	eportal_url,eranking_1_file_name,eranking_2_file_name,eranking_3_file_name,eranking_4_file_name,
	esplash_screen_file_name,last_sync_device_id,alarm_update,sport_last_time,sleep_last_time;

	/**
	 * Declared in one comma list, so each name here, like those in the list above, is a separate
	 * private String that starts null.
	 */
	private String birthdate,parent_id,user_id,user_sex,user_status,user_type,
			long_sit_update,long_sit;
	/**
	 * Returns the text as set, or null; a caller that needs a day count must parse it, since
	 * nothing here converts it.
	 */
	public String getHold_on_days() {
		return hold_on_days;
	}

	public void setHold_on_days(String hold_on_days) {
		this.hold_on_days = hold_on_days;
	}

	/**
	 * setAlarm_list leaves this value as it was, so changing the alarm list and changing this
	 * field take two separate calls.
	 */
	public String getAlarm_update() {
		return alarm_update;
	}

	public void setAlarm_update(String alarm_update) {
		this.alarm_update = alarm_update;
	}
	/**
	 * The date is kept as whatever text the caller supplied; no format is checked, so an empty or
	 * malformed string is stored and returned as is.
	 */
	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	/**
	 * The alarms as JSON text, a list of alarmTime, repeat and valid. It is null until set.
	 */
	public String getAlarm_list() {
		return alarm_list;
	}

	public void setAlarm_list(String alarm_list) {
		this.alarm_list = alarm_list;
	}

	/**
	 * Declared after its accessors, which has no effect in Java; like the other String fields it
	 * is null until its setter runs.
	 */
	private String alarm_list;


	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getEnable_sync_log() {
		return enable_sync_log;
	}

	public void setEnable_sync_log(String enable_sync_log) {
		this.enable_sync_log = enable_sync_log;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEportal_logo_file_name() {
		return eportal_logo_file_name;
	}

	public void setEportal_logo_file_name(String eportal_logo_file_name) {
		this.eportal_logo_file_name = eportal_logo_file_name;
	}

	public String getEportal_url() {
		return eportal_url;
	}

	public void setEportal_url(String eportal_url) {
		this.eportal_url = eportal_url;
	}

	public String getEranking_1_file_name() {
		return eranking_1_file_name;
	}

	public void setEranking_1_file_name(String eranking_1_file_name) {
		this.eranking_1_file_name = eranking_1_file_name;
	}

	public String getEranking_2_file_name() {
		return eranking_2_file_name;
	}

	public void setEranking_2_file_name(String eranking_2_file_name) {
		this.eranking_2_file_name = eranking_2_file_name;
	}

	public String getEranking_3_file_name() {
		return eranking_3_file_name;
	}

	public void setEranking_3_file_name(String eranking_3_file_name) {
		this.eranking_3_file_name = eranking_3_file_name;
	}

	public String getEranking_4_file_name() {
		return eranking_4_file_name;
	}

	public void setEranking_4_file_name(String eranking_4_file_name) {
		this.eranking_4_file_name = eranking_4_file_name;
	}

	public String getEsplash_screen_file_name() {
		return esplash_screen_file_name;
	}

	public void setEsplash_screen_file_name(String esplash_screen_file_name) {
		this.esplash_screen_file_name = esplash_screen_file_name;
	}

	public String getGoal_update() {
		return goal_update;
	}

	public void setGoal_update(String goal_update) {
		this.goal_update = goal_update;
	}

	public String getLast_sync_device_id() {
		return last_sync_device_id;
	}

	public void setLast_sync_device_id(String last_sync_device_id) {
		this.last_sync_device_id = last_sync_device_id;
	}

	/**
	 * isBind is a String separate from the boolean bLEBounded; setting one leaves the other
	 * unchanged.
	 */
	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	/**
	 * Kept apart from last_sync_device_id; each setter writes only its own field, so the two can
	 * hold different ids or one can stay null.
	 */
	public String getLast_sync_device_id2() {
		return last_sync_device_id2;
	}

	public void setLast_sync_device_id2(String last_sync_device_id2) {
		this.last_sync_device_id2 = last_sync_device_id2;
	}

	public String getLatest_login_ip() {
		return latest_login_ip;
	}

	public void setLatest_login_ip(String latest_login_ip) {
		this.latest_login_ip = latest_login_ip;
	}

	public String getLatest_login_time() {
		return latest_login_time;
	}

	public void setLatest_login_time(String latest_login_time) {
		this.latest_login_time = latest_login_time;
	}

	/**
	 * Latitude and longitude are two independent Strings; setting one neither requires nor updates
	 * the other, so a reader may find only one of them set.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * long_sit, long_sit_time and long_sit_update are three separate Strings with no link enforced
	 * here; each is null until its own setter is called.
	 */
	public String getLong_sit() {
		return long_sit;
	}

	public void setLong_sit(String long_sit) {
		this.long_sit = long_sit;
	}

	public String getLong_sit_time() {
		return long_sit_time;
	}

	public void setLong_sit_time(String long_sit_time) {
		this.long_sit_time = long_sit_time;
	}

	public String getLong_sit_update() {
		return long_sit_update;
	}

	public void setLong_sit_update(String long_sit_update) {
		this.long_sit_update = long_sit_update;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOld_psw() {
		return old_psw;
	}

	public void setOld_psw(String old_psw) {
		this.old_psw = old_psw;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPlay_calory() {
		return play_calory;
	}

	public void setPlay_calory(String play_calory) {
		this.play_calory = play_calory;
	}

	public String getRegister_ip() {
		return register_ip;
	}

	public void setRegister_ip(String register_ip) {
		this.register_ip = register_ip;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getUser_avatar_file_name() {
		return user_avatar_file_name;
	}

	public void setUser_avatar_file_name(String user_avatar_file_name) {
		this.user_avatar_file_name = user_avatar_file_name;
	}

	/**
	 * Height and weight are stored as text; a caller doing arithmetic must parse them and handle
	 * null or non-numeric values itself.
	 */
	public String getUser_height() {
		return user_height;
	}

	public void setUser_height(String user_height) {
		this.user_height = user_height;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * user_sex is separate from the boolean man; neither setter derives or updates the other.
	 */
	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getUser_weight() {
		return user_weight;
	}

	public void setUser_weight(String user_weight) {
		this.user_weight = user_weight;
	}

	public String getWhat_s_up() {
		return what_s_up;
	}

	public void setWhat_s_up(String what_s_up) {
		this.what_s_up = what_s_up;
	}
	/**
	 * Returns false until setbLEBounded(true) is called, because a boolean field defaults to
	 * false.
	 */
	public boolean isbLEBounded() {
		return bLEBounded;
	}

	public void setbLEBounded(boolean bLEBounded) {
		this.bLEBounded = bLEBounded;
	}
	private String enable_sync_log;
	private String last_sync_device_id2;
	private String latest_login_ip;
	private String latest_login_time;
	private String latitude;
	private String long_sit_time;
	private String longitude;
	private String nickname;
	private String old_psw;
	private String play_calory;
	private String register_ip;
	private String register_time;
	private String user_avatar_file_name;
	private String user_height;
	private String user_weight;
	private String what_s_up;

	/**
	 * A new instance reports false here until setMan(true) is called, whatever user_sex holds.
	 */
	public boolean isMan() {
		return man;
	}

	public void setMan(boolean man) {
		this.man = man;
	}

	private boolean man;
	private boolean bLEBounded;

	/**
	 * sport_last_time and sleep_last_time come from the first field list and, like the rest, are
	 * returned exactly as last set, or null.
	 */
	public String getSport_last_time() {
		return sport_last_time;
	}

	public void setSport_last_time(String sport_last_time) {
		this.sport_last_time = sport_last_time;
	}

	public String getSleep_last_time() {
		return sleep_last_time;
	}

	public void setSleep_last_time(String sleep_last_time) {
		this.sleep_last_time = sleep_last_time;
	}
}
