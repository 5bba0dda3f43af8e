/*
 * Serializable contact record holding display name, avatar URL, phone, gender, e-mail, location,
 * age, tag, an integer sort order and a string sort key, plus integer constants naming contact
 * kinds and online states. Ordering comes only from the sort key: compareTo casts its argument and
 * delegates to compareBySortKey, so sorting a list of these arranges them by that key, while
 * sortOrder plays no part in it.
 */
package com.ixlavik.im.c.contact;

import java.io.Serializable;

/**
 * 好友信息 Bean Class
 */
public class ContactItem implements Serializable ,Comparable<Object>{
	/** 好友*/
    public static final int TYPE_FRIEND				        = 0x01;
    /** 群组 */
    public static final int TYPE_GROUP				        = 0x02;
    /** 公众号 */
    public static final int TYPE_PUBLIC				        = 0x03;
    /** 用户离线*/
    public static final int STATUS_OFFLINE			        = 0x00;
    /** 用户在线*/
    public static final int STATUS_ONLINE			        = 0x01;
    /** 用户忙*/
    public static final int STATUS_BUSY				        = 0x02;

    private static final long serialVersionUID = 1L;

    private String displayName;
    private String avatarUrl;
    private String phone;
    private Integer gender;
    private String email;
    private String city;
    private String province;
    private String country;
    /**
     * Text compared by compareBySortKey; leaving it null makes the item compare equal to every
     * other item.
     */
    private String sortKey;
    private Integer age;
    private String tag;
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Returns String.compareTo on the two keys, which compares UTF-16 code units, so "Bob" against
     * "alice" is negative because 'B' (66) precedes 'a' (97); when either key is null the result
     * is 0.
     */
    public int compareBySortKey(ContactItem have) {
        int ret = 0;
        if (getSortKey() != null && have.getSortKey() != null) {
            ret = getSortKey().compareTo(have.getSortKey());
        }
        return ret;
    }
    
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int compareTo(Object have) {
        // A non-ContactItem argument throws ClassCastException; a null argument throws
        // NullPointerException only when this item's own sort key is non-null.
        return compareBySortKey((ContactItem)have);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getGender() {
        return gender;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getEmail() {
        return email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
