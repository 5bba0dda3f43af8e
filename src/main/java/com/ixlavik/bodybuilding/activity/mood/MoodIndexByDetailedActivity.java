package com.ixlavik.bodybuilding.activity.mood;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The moods of one topic (extras hotId, topTitle). */
public class MoodIndexByDetailedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("topTitle"));
	}
}
