/*
 * Confirms a paid membership with a single text view built in code, with no layout resource and no
 * buttons.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 会员支付成功
 */
public class ClubPaySuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("会员支付成功");
		setContentView(title);
	}
}
