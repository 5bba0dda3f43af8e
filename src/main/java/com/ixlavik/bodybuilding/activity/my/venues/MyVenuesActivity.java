package com.ixlavik.bodybuilding.activity.my.venues;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * A user's venues: shows the user it is handed.
 */
public class MyVenuesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("我的场馆");
		((TextView) findViewById(R.id.club_form_info)).setText("userId: " + getIntent().getStringExtra("userId"));
	}
}
