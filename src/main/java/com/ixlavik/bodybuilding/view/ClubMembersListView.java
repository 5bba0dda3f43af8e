package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The member list of a club, shown at full height inside the scrolling members page.
 */
public class ClubMembersListView extends ListView {

	public ClubMembersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
