package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The arrow beside a filter tab (type, order); checked while its popup is open. */
public class SportCheckBox extends CheckBox {

	public SportCheckBox(Context context) {
		super(context);
	}

	public SportCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
