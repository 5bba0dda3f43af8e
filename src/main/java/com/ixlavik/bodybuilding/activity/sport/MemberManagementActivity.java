package com.ixlavik.bodybuilding.activity.sport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 成员管理：显示传入的活动编号
 */
public class MemberManagementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("成员管理 " + getIntent().getStringExtra("actId"));
		setContentView(title);
	}
}
