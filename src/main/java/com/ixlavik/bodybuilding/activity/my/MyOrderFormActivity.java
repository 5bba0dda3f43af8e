/*
 * Reuses the venues_list layout for the orders screen. The title is set to 我的订单 and the list is
 * filled by a MyOrderAdapter built from this activity alone; no request is made here.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.adapter.my.order.MyOrderAdapter;

/**
 * 我的订单
 */
public class MyOrderFormActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_list);
		((TextView) findViewById(R.id.top_title)).setText("我的订单");
		((ListView) findViewById(R.id.venues_list)).setAdapter(new MyOrderAdapter(this));
	}
}
