/*
 * Serializable record whose five public string fields are read and written directly, with no
 * accessors.
 */
package com.ixlavik.im.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    private static final long SERIAL_VERSION = 1L;

    public String kind;
    public String label;
    public String name;
    public String value;
    public String extra;

}
