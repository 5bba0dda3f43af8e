/*
 * Serializable contact record of string fields plus a starred flag, whose natural order is by
 * nickname. compareTo delegates to compareByNickname, so sorting a list of contacts orders them by
 * nickname with case-sensitive String comparison. The displayName field has two accessor pairs,
 * getDisplayName/setDisplayName and getDisplayName2/setDisplayName2, which read and write the same
 * value. Apart from the comparison methods, each method only reads or writes one field.
 */
package com.ixlavik.im.model;

import java.io.Serializable;

public class Contact implements Serializable, Comparable {
    private String jid;
    private String displayName;
    private String nickname;
    private String avatarUrl;
    private String groupName;
    private String signature;
    private String region;
    private String title;
    private String gender;
    private String birthday;
    private String email;
    private String phone;
    private String address;
    private String company;
    private String job;
    private String website;
    private String bio;
    private boolean starred;
    private String createdAt;
    private String lastSeen;

    /**
     * String.compareTo orders by UTF-16 code units, so upper case sorts before lower case: "Bob"
     * against "alice" compares 'B' (66) to 'a' (97) and returns a negative value. A null nickname
     * on this contact or on other throws NullPointerException.
     */
    public int compareByNickname(Contact other) {
        return this.getNickname().compareTo(other.getNickname());
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * With raw Comparable the argument is an Object; it is cast to Contact, so comparing with any
     * other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareByNickname((Contact) obj);
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Writes the same displayName field as setDisplayName, so the two setters are interchangeable.
     */
    public void setDisplayName2(String displayName) {
        this.displayName = displayName;
    }

    public boolean getStarred() {
        return starred;
    }

    public String getDisplayName2() {
        return displayName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }
}
