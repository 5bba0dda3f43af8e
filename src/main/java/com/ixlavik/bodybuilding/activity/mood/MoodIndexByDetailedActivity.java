package com.ixlavik.bodybuilding.activity.mood;

import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

import java.util.HashMap;

/** The moods of one topic (extras hotId, topTitle): the moods list asked for with hotId. */
public class MoodIndexByDetailedActivity extends MoodIndexActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("topTitle"));
	}

	@Override
	protected HashMap<String, String> params() {
		HashMap<String, String> map = super.params();
		map.put("hotId", getIntent().getStringExtra("hotId"));
		return map;
	}
}
