package com.ixlavik.bodybuilding.model.comm;

public class Zan {
	private String smallPicPath;

	public String getSmallPicPath() {
		return smallPicPath;
	}
}
