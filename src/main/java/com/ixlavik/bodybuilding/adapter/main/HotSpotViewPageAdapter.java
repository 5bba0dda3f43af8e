package com.ixlavik.bodybuilding.adapter.main;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.activity.main.ViewPagerAdapter;

import java.util.ArrayList;

/** The pages of the hotspot pager: one picture each. */
public class HotSpotViewPageAdapter extends ViewPagerAdapter {

	public HotSpotViewPageAdapter(ArrayList<ImageView> views) {
		super(null, new ArrayList<View>(views));
	}
}
