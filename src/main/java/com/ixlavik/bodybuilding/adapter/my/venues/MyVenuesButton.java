package com.ixlavik.bodybuilding.adapter.my.venues;

/**
 * One button under a booked venue: its id, icon, label and whether it is enabled.
 */
public class MyVenuesButton {
	int id;
	int drawable;
	String label;
	boolean enabled;

	public MyVenuesButton(int id, int drawable, String label, boolean enabled) {
		this.id = id;
		this.drawable = drawable;
		this.label = label;
		this.enabled = enabled;
	}
}
