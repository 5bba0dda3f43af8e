/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ixlavik.bodybuilding.model.community;

public class CommunityFocus {
}
