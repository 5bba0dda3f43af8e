package com.ixlavik.bodybuilding.model.find;

import java.io.Serializable;

/** A mood topic shown on the Find screen (reply 1021). */
public class ShowFocusList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hotId;
	private String label;
	private String focusPicPath;

	public String getHotId() {
		return hotId;
	}

	public String getLabel() {
		return label;
	}

	public String getFocusPicPath() {
		return focusPicPath;
	}
}
