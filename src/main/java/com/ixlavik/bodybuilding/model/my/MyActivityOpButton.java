package com.ixlavik.bodybuilding.model.my;

/**
 * One operation button under an activity of "my activities": its icon, label and whether it is enabled.
 */
public class MyActivityOpButton {
	private int imageResourceId;
	private String label;
	private boolean enabled;

	public MyActivityOpButton(int imageResourceId, String label, boolean enabled) {
		this.imageResourceId = imageResourceId;
		this.label = label;
		this.enabled = enabled;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public String getLabel() {
		return label;
	}
}
