/*
 * Serializable holder for a group's name, its member contacts and a member count.
 */
package com.ixlavik.im.model;

import java.io.Serializable;
import java.util.List;

public class ChatGroup2 implements Serializable {

    private String name;
    private List<Contact> members;
    /**
     * Set on its own, not derived from members, so it can differ from members.size().
     */
    private int memberCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Contact> getMembers() {
        return members;
    }

    public void setMembers(List<Contact> members) {
        this.members = members;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

}
