package com.ixlavik.bodybuilding.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlavik.bodybuilding.R;

/** The terms of use, opened from the login and registration screens; back returns there. */
public class ClauseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_clause);
		findViewById(R.id.login_clause_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
