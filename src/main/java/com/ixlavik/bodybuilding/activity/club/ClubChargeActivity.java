package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.club.ClubInfo;

/**
 * Joining a paid club: shows the club and its founder that it is handed.
 */
public class ClubChargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("入会缴费");
		ClubInfo clubInfo = (ClubInfo) getIntent().getSerializableExtra("clubInfo");
		((TextView) findViewById(R.id.club_form_info)).setText(clubInfo.getClubName() + "\n" + getIntent().getStringExtra("createUser"));
	}
}
