/*
 * Plain, non-Serializable holder of six member strings (id, name, avatar, sign, remark, group),
 * each with a getter returning the field unchanged and a setter overwriting it.
 */
package com.ixlavik.im.model;

public class MemberInfo {

    private String id;
    private String name;
    private String avatar;
    private String sign;
    private String remark;
    /**
     * A single string, so a member carries exactly one group value here.
     */
    private String group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

}
