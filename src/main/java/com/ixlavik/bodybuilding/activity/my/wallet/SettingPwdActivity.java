/*
 * Shows only a bare TextView reading 设置支付密码 as its whole content; no layout is inflated and no
 * password is taken.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 设置支付密码
 */
public class SettingPwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("设置支付密码");
		setContentView(title);
	}
}
