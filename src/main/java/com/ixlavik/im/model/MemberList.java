/*
 * Serializable wrapper around a list of Contact; the getter returns the stored list reference.
 */
package com.ixlavik.im.model;

import java.io.Serializable;
import java.util.List;

public class MemberList implements Serializable {

    private List<Contact> members;

    public List<Contact> getMembers() {
        return members;
    }

    public void setMembers(List<Contact> members) {
        this.members = members;
    }
}
