/*
 * Wraps a list of ContactInfo; the getter returns the same list reference the setter stored.
 */
package com.ixlavik.im.model;

import java.util.List;

public class ContactInfoList {

    private List<ContactInfo> items;

    public List<ContactInfo> getItems() {
        return items;
    }

    public void setItems(List<ContactInfo> items) {
        this.items = items;
    }

}
