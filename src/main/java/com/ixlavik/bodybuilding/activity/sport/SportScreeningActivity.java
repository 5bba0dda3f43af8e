/*
 * Pressing OK returns the three trimmed texts of the screening form as sportType, sortType and
 * timeType with RESULT_OK. Leaving by back gives the caller RESULT_CANCELED and no data.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlavik.bodybuilding.R;

/**
 * 活动筛选：返回 sportType、sortType、timeType
 */
public class SportScreeningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_screening);
		findViewById(R.id.sport_screening_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("sportType", text(R.id.sport_screening_sport_type));
				data.putExtra("sortType", text(R.id.sport_screening_sort_type));
				data.putExtra("timeType", text(R.id.sport_screening_time_type));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Trimmed, so a blank field comes back as an empty string rather than null.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}
}
