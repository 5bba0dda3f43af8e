package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.model.sport.Sport;

/**
 * 活动详情：显示传入的活动（extra sport）或活动编号（extra actId）
 */
public class SportDetailIndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sport sport = (Sport) getIntent().getSerializableExtra("sport");
		TextView title = new TextView(this);
		title.setText(sport != null ? sport.getActName() : "活动 " + getIntent().getStringExtra("actId"));
		setContentView(title);
	}
}
