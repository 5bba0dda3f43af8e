/*
 * An ImageView tab toggle whose checked flag starts false and changes only on taps.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The toggle of a bottom tab bar: each tap flips its state and tells the listener. */
public class SportBottomCheckBox extends ImageView implements View.OnClickListener {

	public interface OnCheckChangeListener {
		void onChange(View v, boolean checked);
	}

	private boolean checked;
	private OnCheckChangeListener listener;

	public SportBottomCheckBox(Context context) {
		this(context, null);
	}

	public SportBottomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		// The selected state lets a selector drawable show checked and unchecked looks.
		setSelected(checked);
		if (listener != null) {
			// Told after the state has changed, with the new value.
			listener.onChange(this, checked);
		}
	}
}
