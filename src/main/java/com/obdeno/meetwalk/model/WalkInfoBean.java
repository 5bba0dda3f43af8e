/*
 * Serializable wrapper that holds one DateWalkInfo in a package-private field, so classes in this
 * package can also reach it directly.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * 查询某活动信息和成员信息
 */
public class WalkInfoBean implements Serializable {
	private static final long serialVersionUID = 6192682172156081766L;
	DateWalkInfo dateWalkInfo;

	public DateWalkInfo getDateWalkInfo() {
		return dateWalkInfo;
	}

	public void setDateWalkInfo(DateWalkInfo dateWalkInfo) {
		this.dateWalkInfo = dateWalkInfo;
	}
}
