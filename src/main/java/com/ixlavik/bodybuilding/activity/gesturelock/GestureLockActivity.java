/*
 * Shows only the gesture password title in a text view built in code, with no layout, input or
 * checking.
 */
package com.ixlavik.bodybuilding.activity.gesturelock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 手势密码
 */
public class GestureLockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("手势密码");
		setContentView(title);
	}
}
