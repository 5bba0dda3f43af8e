package com.ixlavik.bodybuilding.activity.venues;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** A venue, named by the extra VenuesId. */
public class VenuesNewDetailsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("场馆详情");
		((TextView) findViewById(R.id.find_screen_text)).setText(getIntent().getStringExtra("VenuesId"));
	}
}
