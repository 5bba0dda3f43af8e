package com.ixlavik.bodybuilding.model;

/** One mood tile of the Find screen, taken from a ShowFocusList entry. */
public class MainFindShowMood {
	private String hotId;
	private String label;
	private String focusPicPath;

	public String getHotId() {
		return hotId;
	}

	public void setHotId(String hotId) {
		this.hotId = hotId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFocusPicPath() {
		return focusPicPath;
	}

	public void setFocusPicPath(String focusPicPath) {
		this.focusPicPath = focusPicPath;
	}
}
