package com.ixlavik.bodybuilding.view.WheelIndicatorView;

/**
 * One part of the wheel: its weight and colour.
 */
public class WheelIndicatorItem {
	float weight;
	int color;

	public WheelIndicatorItem(float weight, int color) {
		this.weight = weight;
		this.color = color;
	}
}
