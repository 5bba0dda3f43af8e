/*
 * A ViewFlipper with no added behaviour; its only constructor is the one layout inflation uses.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
