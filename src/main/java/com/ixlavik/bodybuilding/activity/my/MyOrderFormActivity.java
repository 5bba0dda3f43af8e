package com.ixlavik.bodybuilding.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 我的订单
 */
public class MyOrderFormActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("我的订单");
		setContentView(title);
	}
}
