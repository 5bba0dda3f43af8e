/*
 * A TextView whose text is drawn struck through.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带中划线的文本
 */
public class MidLineTextView extends TextView {

	public MidLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OR-ing keeps the paint's other flags, such as anti-aliasing.
		getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
