/*
 * Pairs a picture path with an fkId; both are public and also have getters.
 */
package com.ixlavik.bodybuilding.model.venues;

/**
 * 焦点图
 */
public class VenueFocus {
	public String bigPicPath;
	public String fkId;

	public String getBigPicPath() {
		return bigPicPath;
	}

	public String getFkId() {
		return fkId;
	}
}
