/*
 * Puts the booking described by the starting intent on screen as one text view. It sends no
 * request and takes no input of its own.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 场地预定：显示所选场馆、日期与时段
 */
public class VenueReservationNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		TextView title = new TextView(this);
		// The venue name comes first, then the date and time span. For example, extras A, D, 08:00
		// and 09:00 read "A" over "D 08:00-09:00".
		title.setText(it.getStringExtra("venueName") + "\n" + it.getStringExtra("date") + " "
				+ it.getStringExtra("startTime") + "-" + it.getStringExtra("endTime"));
		setContentView(title);
	}
}
