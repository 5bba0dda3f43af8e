package com.ixlavik.pbl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.ixlavik.pbl.huewu.pla.lib.internal.PLA_AdapterView;

/** The waterfall list: two columns of items with pull-down refresh and load-more. */
public class XListView extends PLA_AdapterView<ListAdapter> {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
