/*
 * WheelView calls this from setCurrentItem only when the index changes.
 */
package com.ixlavik.bodybuilding.view.wheelview;

/**
 * 滚轮选中项变化的回调
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
