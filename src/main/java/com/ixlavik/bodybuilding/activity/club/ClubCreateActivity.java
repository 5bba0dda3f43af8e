package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Creating a club: the app's server has no request for it, so this screen only opens.
 */
public class ClubCreateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("创建俱乐部");
	}
}
