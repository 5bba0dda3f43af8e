package com.ixlavik.bodybuilding.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * Edits one profile number. It starts with the caller's value (extra key) and returns the edited
 * one as the "String" extra, with the caller's request code as the result code.
 */
abstract class SettingValueActivity extends Activity {
	private final String title, key;
	private final int resultCode;

	SettingValueActivity(String title, String key, int resultCode) {
		this.title = title;
		this.key = key;
		this.resultCode = resultCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_setting_value);
		((TextView) findViewById(R.id.step_setting_title)).setText(title);
		final EditText value = (EditText) findViewById(R.id.step_setting_value);
		Object given = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		value.setText(given == null ? "" : given.toString());
		findViewById(R.id.step_setting_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value.getText().length() > 0) {
					setResult(resultCode, new Intent().putExtra("String", value.getText().toString()));
					finish();
				}
			}
		});
	}
}
