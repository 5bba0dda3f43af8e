package com.ixlavik.bodybuilding.activity.venues;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The venues entry of the Find screen. */
public class VenuesIndexActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("场馆");
	}
}
