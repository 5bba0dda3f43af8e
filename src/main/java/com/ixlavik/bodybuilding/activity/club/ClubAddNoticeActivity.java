package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Writing a notice for a club: returns the text as "content". The app's server has no request for
 * publishing it.
 */
public class ClubAddNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("发布公告");
		final EditText input = (EditText) findViewById(R.id.club_form_input);
		input.setVisibility(View.VISIBLE);
		View ok = findViewById(R.id.club_form_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("content", input.getText().toString()));
				finish();
			}
		});
	}
}
