package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** Creating an activity. */
public class CreateSportActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("创建活动");
	}
}
