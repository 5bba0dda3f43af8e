/*
 * Shows only a bare TextView reading 添加银行卡 as its whole content; no layout is inflated and no card
 * data is taken.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("添加银行卡");
		setContentView(title);
	}
}
