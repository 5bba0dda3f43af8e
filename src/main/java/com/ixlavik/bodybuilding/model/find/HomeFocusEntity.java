package com.ixlavik.bodybuilding.model.find;

import java.io.Serializable;

/** A header picture of the Find screen (reply 1021). */
public class HomeFocusEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String homepicPath;

	public String getHomepicPath() {
		return homepicPath;
	}
}
