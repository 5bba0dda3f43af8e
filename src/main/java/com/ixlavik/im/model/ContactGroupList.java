/*
 * Holds a list of maps from a string key to contacts, exposed through raw List accessors.
 */
package com.ixlavik.im.model;

import java.util.List;
import java.util.Map;

public class ContactGroupList {

    private List<Map<String, List<Contact>>> groups;

    public List getGroups() {
        return groups;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

}
