/*
 * Builds its row entirely in code: the constructor adds the child views in a fixed order, and
 * bindMoodView fills them from one FindMeetSport. The LinearLayout's default horizontal
 * orientation lays them out left to right. The two pictures load through Universal-Image-Loader,
 * which must be initialised before any row is bound.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.model.FindMeetSport;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A meet-sport row of the Find screen: number, the organiser's head and name (blue for men, sex
 * "1", pink otherwise), the sport type's icon, subject, theme, who pays and how many follow.
 */
public class MeetSport extends LinearLayout {
	private final TextView num, name, content, theme, state, count;
	private final ImageView head, typeIcon;

	public MeetSport(Context context) {
		this(context, null);
	}

	public MeetSport(Context context, AttributeSet attrs) {
		super(context, attrs);
		// addView appends, so this order of creation is the order in the row.
		num = text(context);
		head = image(context);
		name = text(context);
		typeIcon = image(context);
		content = text(context);
		theme = text(context);
		state = text(context);
		count = text(context);
	}

	private TextView text(Context context) {
		TextView t = new TextView(context);
		// Padding and sizes here are raw pixels, not scaled by MetricsUtil.
		t.setPadding(6, 0, 6, 0);
		addView(t);
		return t;
	}

	private ImageView image(Context context) {
		ImageView i = new ImageView(context);
		// Both pictures get a fixed 60 x 60 pixel box.
		addView(i, new LayoutParams(60, 60));
		return i;
	}

	public void bindMoodView(FindMeetSport sport) {
		num.setText(sport.getNum());
		name.setText(sport.getName());
		// Only sex "1" gives blue; any other value, null included, gives pink.
		name.setTextColor("1".equals(sport.getSex()) ? Color.rgb(0x33, 0x77, 0xcc) : Color.rgb(0xe0, 0x55, 0x88));
		content.setText(sport.getContent());
		theme.setText(sport.getTheme());
		state.setText(sport.getState());
		count.setText(sport.getCount());
		// Calls the loader directly, without the isInited check ViewUtil makes.
		ImageLoader.getInstance().displayImage(sport.getImgUrl(), head);
		ImageLoader.getInstance().displayImage(sport.getTypeUrl(), typeIcon);
	}
}
