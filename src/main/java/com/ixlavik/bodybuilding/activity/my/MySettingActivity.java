package com.ixlavik.bodybuilding.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Basic profile: shows the star sign, orientation and area it is handed.
 */
public class MySettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("基本资料");
		((TextView) findViewById(R.id.club_form_info)).setText(getIntent().getStringExtra("conStellName") + "\n" + getIntent().getStringExtra("sexUalityName") + "\n" + getIntent().getStringExtra("areaName"));
	}
}
