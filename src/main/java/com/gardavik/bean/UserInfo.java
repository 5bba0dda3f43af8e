/*
 * Carries a user's id, name, phone, avatar and signature as plain serializable properties. Its
 * setters store values without any checks.
 */
package com.gardavik.bean;

import java.io.Serializable;

public class UserInfo implements Serializable
{

    /**
     * Fixed so that serialized instances stay readable after recompiling, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    //userId
    private String userId ;
    private String userName ;
    private String phone;
    private String avatar;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }
}
