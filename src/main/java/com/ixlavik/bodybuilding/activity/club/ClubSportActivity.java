package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * A club's activities, for the club and the manager flag it is handed.
 */
public class ClubSportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("俱乐部活动");
		((TextView) findViewById(R.id.club_form_info)).setText("clubId: " + getIntent().getStringExtra("clubId") + "\nisManager: " + getIntent().getStringExtra("isManager"));
	}
}
