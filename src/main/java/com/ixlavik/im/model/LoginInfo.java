/*
 * Serializable bean of user and session values: identity strings such as userId, email, phone and
 * nickname, account and password strings, server, sessionId, nonce and token, plus int level,
 * version, state and paging counts. Values come in through the ten-argument constructor or the
 * setters, and each getter returns its field unchanged. No method validates or combines fields,
 * and the ints have no range checks. nickname is the only String field with a non-null initial
 * value.
 */
package com.ixlavik.im.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String userId;
    private String avatar;
    private String email;
    private String phone;
    private int level;
    /**
     * Starts as "", so getNickname returns an empty string rather than null on an object built
     * with the no-argument constructor; the ten-argument constructor overwrites it with userName,
     * even when that is null.
     */
    private String nickname = "";
    private String deviceId;
    private String locale;
    private int version;
    private String account;
    private String password;
    private String region;
    /**
     * Explicitly 0, the same as the int default; no code here gives meaning to other values.
     */
    private int state = 0;
    private String server;
    private String sessionId;
    private String nonce;
    private String token;
    private int pageNumber;
    private int pageSize;
    private int unreadCount;

    /**
     * Leaves every field at its initial value: nickname "", state 0, other ints 0 and other
     * strings null.
     */
    public LoginInfo() {

    }

    /**
     * 构造函数
     */
    public LoginInfo(String imsi, String province, String userId,
                     String iconId, String userEmail, String mobile, int level,
                     String userName, int version, String lang) {
        // Arguments map by position to fields with other names: imsi to deviceId, province to
        // region, iconId to avatar, userEmail to email, mobile to phone, userName to nickname and
        // lang to locale. account, password, state, server, sessionId, nonce, token, pageNumber,
        // pageSize and unreadCount are not set here and keep their initial values.
        this.userId = userId;
        this.avatar = iconId;
        this.email = userEmail;
        this.phone = mobile;
        this.level = level;
        this.nickname = userName;
        this.version = version;
        this.deviceId = imsi;
        this.region = province;
        this.locale = lang;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        account = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }

    /**
     * pageSize and pageNumber are stored as given; nothing here checks them against each other or
     * against zero.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int value) {
        pageNumber = value;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Overwrites the count; there is no increment method.
     */
    public void setUnreadCount(int value) {
        unreadCount = value;
    }

    /**
     * 设置用户ID
     *
     * @param userId String
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户ID
     *
     * @return userId String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户头像ID
     *
     * @param iconId String
     */
    public void setAvatar(String iconId) {
        avatar = iconId;
    }

    /**
     * 获取用户头像ID
     *
     * @return iconId String
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 设置用户邮箱
     *
     * @param userEmail String
     */
    public void setEmail(String userEmail) {
        email = userEmail;
    }

    /**
     * 获取用户邮箱
     *
     * @return userEmail String
     */
    public String getEmail() {
        return email;
    }

    /**
     * 设置用户手机号码
     *
     * @param mobile String
     */
    public void setPhone(String mobile) {
        phone = mobile;
    }

    /**
     * 获取用户手机号码
     *
     * @return mobile String
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 设置会员级别
     *
     * @param memberLevel int
     */
    public void setLevel(int memberLevel) {
        level = memberLevel;
    }

    /**
     * 获取会员级别
     *
     * @return level int
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置用户昵称
     *
     * @param userName String
     */
    public void setNickname(String userName) {
        nickname = userName;
    }

    /**
     * 获取用户昵称
     *
     * @return userName String
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 设置版本号
     *
     * @param version int
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 获取版本号
     *
     * @return version int
     */
    public int getVersion() {
        return version;
    }

    /**
     * 设备ID
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设置设备ID
     *
     * @param imsi String
     */
    public void setDeviceId(String imsi) {
        deviceId = imsi;
    }

    /**
     * 设置地区
     *
     * @param province String
     */
    public void setRegion(String province) {
        region = province;
    }

    /**
     * 设置语言
     *
     * @param lang String
     */
    public void setLocale(String lang) {
        locale = lang;
    }

    /**
     * 获取地区
     *
     * @return region String
     */
    public String getRegion() {
        return region;
    }

    /**
     * 获取语言
     *
     * @return locale String
     */
    public String getLocale() {
        return locale;
    }

    /**
     * getState and setState work on the same int, and no method maps it to named states.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Returns the token as stored; setToken replaces it without touching sessionId or nonce.
     */
    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }
}
