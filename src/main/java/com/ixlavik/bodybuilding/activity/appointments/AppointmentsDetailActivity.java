/*
 * Fills the title and text from the static appointment, which the list screen sets before it
 * starts this screen.
 */
package com.ixlavik.bodybuilding.activity.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** One appointment, the one held in AppointmentsIndexActivity.sportEntity: who and what. */
public class AppointmentsDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText(AppointmentsIndexActivity.sportEntity.getNickName());
		((TextView) findViewById(R.id.find_screen_text)).setText(AppointmentsIndexActivity.sportEntity.getActName());
	}
}
