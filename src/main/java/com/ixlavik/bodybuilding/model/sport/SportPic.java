/*
 * bigPicPath has no getter, so read the public field directly.
 */
package com.ixlavik.bodybuilding.model.sport;

/**
 * 活动焦点图
 */
public class SportPic {
	public String fkId;
	public String bigPicPath;

	public String getFkId() {
		return fkId;
	}
}
