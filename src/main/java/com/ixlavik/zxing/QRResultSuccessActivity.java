/*
 * Fills the find_screen layout: its top_title gets a fixed scan-result title, and find_screen_text
 * gets the string extra "result" passed by the caller.
 */
package com.ixlavik.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** Shows the text of a scanned QR code (extra result). */
public class QRResultSuccessActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("扫描结果");
		((TextView) findViewById(R.id.find_screen_text)).setText(getIntent().getStringExtra("result"));
	}
}
