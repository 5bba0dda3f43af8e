/*
 * Adds nothing to ListView except its two constructors, so it can be built in code or from layout
 * XML.
 */
package com.mimetra.rtring_c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The friends ranking list. */
public class YeListView extends ListView {

	public YeListView(Context context) {
		super(context);
	}

	public YeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
