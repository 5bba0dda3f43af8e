/*
 * Reuses the find_screen layout and only sets its top title to the sport records caption. No
 * records are loaded by this class.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The sport records entry of the ranking menu. */
public class SportRecordIndexActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("运动记录");
	}
}
