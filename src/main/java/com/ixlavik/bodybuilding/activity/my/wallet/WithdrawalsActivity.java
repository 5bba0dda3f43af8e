/*
 * Shows only a bare TextView reading 提现 as its whole content; no layout is inflated and no amount
 * is taken.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 提现
 */
public class WithdrawalsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("提现");
		setContentView(title);
	}
}
