package com.ixlavik.bodybuilding.activity.mood;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Reporting a mood post: shows the post id it is handed.
 */
public class MoodReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("举报");
		((TextView) findViewById(R.id.club_form_info)).setText("showId: " + getIntent().getStringExtra("showId"));
	}
}
