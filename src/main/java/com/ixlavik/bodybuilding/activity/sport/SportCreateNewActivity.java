package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 发起活动
 */
public class SportCreateNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("发起活动");
		setContentView(title);
	}
}
