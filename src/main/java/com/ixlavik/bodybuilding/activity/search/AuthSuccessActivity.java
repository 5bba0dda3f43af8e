package com.ixlavik.bodybuilding.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/** Shown after a QR sign-in was authorised; the Find screen reloads its data once when it comes back. */
public class AuthSuccessActivity extends Activity {
	/** Set here, cleared by the Find screen when it reloads. */
	public static boolean AUTHSUCCESS = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		((TextView) findViewById(R.id.top_title)).setText("授权成功");
		AUTHSUCCESS = true;
	}
}
