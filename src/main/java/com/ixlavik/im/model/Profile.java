/*
 * Plain holder of sixteen profile strings, from uid and name through location, work, school and
 * remark, with a getter and setter for each. Every value, birthday included, is kept as text with
 * no parsing or checks. The class defines no equals or hashCode, so two profiles with the same
 * values compare unequal.
 */
package com.ixlavik.im.model;

public class Profile {

    private String uid;
    private String name;
    private String mobile;
    private String email;
    /**
     * Free text; nothing here restricts sex to a fixed set of values.
     */
    private String sex;
    private String birthday;
    /**
     * city, province and country are separate strings; no method joins or checks them together.
     */
    private String city;
    private String province;
    private String country;
    private String company;
    private String job;
    private String school;
    private String signature;
    private String avatar;
    private String website;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * uid is declared first but its accessors come last; setUid is the only method that writes it.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    
    
}
