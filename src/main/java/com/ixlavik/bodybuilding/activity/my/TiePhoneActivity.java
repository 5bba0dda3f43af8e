/*
 * Shows only a bare TextView reading 绑定手机 as its whole content; no layout is inflated and nothing
 * takes input.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 绑定手机
 */
public class TiePhoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("绑定手机");
		setContentView(title);
	}
}
