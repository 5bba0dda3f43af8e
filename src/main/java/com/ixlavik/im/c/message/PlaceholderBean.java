/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.ixlavik.im.c.message;

public class PlaceholderBean {
}
