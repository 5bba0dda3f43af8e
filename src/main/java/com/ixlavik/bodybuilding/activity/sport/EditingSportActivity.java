/*
 * Shows a bare TextView titled 编辑活动 followed by the act name of the serialized sport extra.
 * Without that extra only the title shows, and nothing here is editable.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.model.sport.Sport;

/**
 * 编辑活动：显示传入的活动
 */
public class EditingSportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sport sport = (Sport) getIntent().getSerializableExtra("sport");
		TextView title = new TextView(this);
		title.setText("编辑活动 " + (sport != null ? sport.getActName() : ""));
		setContentView(title);
	}
}
