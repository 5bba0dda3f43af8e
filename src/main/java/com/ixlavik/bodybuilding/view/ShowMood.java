/*
 * A vertical tile built in code, with a full-width picture 200 pixels tall above its label.
 * bindMoodView fills both from one MainFindShowMood, loading the picture through
 * Universal-Image-Loader, which must be initialised before it is called.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.model.MainFindShowMood;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A mood topic tile of the Find screen: its picture with its label below. */
public class ShowMood extends LinearLayout {
	private final ImageView picture;
	private final TextView label;

	public ShowMood(Context context) {
		this(context, null);
	}

	public ShowMood(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		picture = new ImageView(context);
		picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A fixed pixel height, not scaled by MetricsUtil.
		addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, 200));
		label = new TextView(context);
		addView(label);
	}

	public void bindMoodView(MainFindShowMood mood) {
		label.setText(mood.getLabel());
		ImageLoader.getInstance().displayImage(mood.getFocusPicPath(), picture);
	}
}
