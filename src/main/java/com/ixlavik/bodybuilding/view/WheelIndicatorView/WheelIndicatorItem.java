package com.ixlavik.bodybuilding.view.WheelIndicatorView;

/** One arc of a RingPercentView: its share of the ring in percent and its colour. */
public class WheelIndicatorItem {
	public int percent;
	public int color;

	public WheelIndicatorItem(int percent, int color) {
		this.percent = percent;
		this.color = color;
	}
}
