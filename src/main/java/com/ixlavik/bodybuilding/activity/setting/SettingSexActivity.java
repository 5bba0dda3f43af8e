/*
 * Reuses the step_setting_value layout, hiding its value field and OK button and showing the two
 * sex buttons instead. The isMan extra, true by default, marks which button starts selected.
 * Tapping either button returns at once.
 */
package com.ixlavik.bodybuilding.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** Picks the sex: "1" man, "2" woman, returned as the "String" extra with result code 11. */
public class SettingSexActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_setting_value);
		((TextView) findViewById(R.id.step_setting_title)).setText("性别");
		findViewById(R.id.step_setting_value).setVisibility(View.GONE);
		findViewById(R.id.step_setting_ok).setVisibility(View.GONE);
		View man = findViewById(R.id.step_setting_man), woman = findViewById(R.id.step_setting_woman);
		boolean isMan = getIntent().getBooleanExtra("isMan", true);
		for (View v : new View[] { man, woman }) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(this);
			// isMan == (v == man) selects man when isMan is true and woman when it is false, so
			// exactly one button is selected.
			v.setSelected(isMan == (v == man));
		}
	}

	@Override
	public void onClick(View v) {
		setResult(11, new Intent().putExtra("String", v.getId() == R.id.step_setting_man ? "1" : "2"));
		finish();
	}
}
