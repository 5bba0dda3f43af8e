package com.ixlavik.bodybuilding.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * The likers of a picture: shows the album id it is handed.
 */
public class ZanViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		((TextView) findViewById(R.id.top_title)).setText("喜欢的人");
		((TextView) findViewById(R.id.club_form_info)).setText("albumId: " + getIntent().getStringExtra("albumId"));
	}
}
