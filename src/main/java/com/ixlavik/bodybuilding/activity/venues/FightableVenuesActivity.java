/*
 * Shows a bare screen whose whole content is one text view carrying the same title as the class
 * comment, with no request or input.
 */
package com.ixlavik.bodybuilding.activity.venues;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 可拼场馆
 */
public class FightableVenuesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("可拼场馆");
		setContentView(title);
	}
}
