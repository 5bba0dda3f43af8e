package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The picture gallery at the top of a list page. */
public class NormalGallery extends Gallery {

	public NormalGallery(Context context) {
		super(context);
	}

	public NormalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
