package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** My reservations: none are kept on this device, so the list is empty. */
public class MyYuyueActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_list);
		((TextView) findViewById(R.id.step_list_title)).setText("我的预约");
		((TextView) findViewById(R.id.step_list_empty)).setText("暂无预约");
	}
}
