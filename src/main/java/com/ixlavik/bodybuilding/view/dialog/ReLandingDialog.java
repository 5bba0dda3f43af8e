/*
 * An activity styled as a dialog that shows the MSG extra and, on OK, asks ChatSRV to log in
 * again; both buttons then finish it.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.obdeno.chat.service.ChatSRV;

/** Asks (extra MSG) whether to log in to chat again after the account was logged in elsewhere. */
public class ReLandingDialog extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_relanding_dialog);
		((TextView) findViewById(R.id.login_relanding_msg)).setText(getIntent().getStringExtra("MSG"));
		findViewById(R.id.login_relanding_ok).setOnClickListener(this);
		findViewById(R.id.login_relanding_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_relanding_ok) {
			// The application context is passed, since this activity finishes right after.
			ChatSRV.getInstance().reLogin(getApplicationContext());
		}
		finish();
	}
}
