/*
 * One praise entry, holding the small picture path and the creation date as strings.
 */
package com.ixlavik.bodybuilding.model.comm;

public class Zan {
	private String smallPicPath;
	private String createDate;

	public String getSmallPicPath() {
		return smallPicPath;
	}

	public String getCreateDate() {
		return createDate;
	}
}
