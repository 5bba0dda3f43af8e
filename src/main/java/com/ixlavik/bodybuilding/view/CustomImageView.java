/*
 * An ImageView with the code and layout constructors and no added behaviour.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture tile of the "compare" row. */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
