/*
 * Shows the find_screen layout with its title changed to 培训. Nothing else on it is set up or wired
 * here, and no request is sent.
 */
package com.ixlavik.bodybuilding.activity.train;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The training ("培训") entry of the Find screen. */
public class CzTrainMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("培训");
	}
}
