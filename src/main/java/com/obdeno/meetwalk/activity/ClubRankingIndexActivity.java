/*
 * Reuses the find_screen layout and only sets its top title to the club ranking caption. This
 * class loads no ranking data itself.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** The ranking of all clubs. */
public class ClubRankingIndexActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("俱乐部排名");
	}
}
