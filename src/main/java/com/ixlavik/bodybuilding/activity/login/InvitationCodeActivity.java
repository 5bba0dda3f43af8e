/*
 * Lets the user enter an invitation code before registering: both buttons open
 * RegisteredNewActivity with an "invitationCode" extra. "Register now" passes the typed text,
 * while skip passes an empty string.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;

/**
 * 邀请码界面
 */
public class InvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 马上注册
	 */
	private TextView registerAtOnce;
	/**
	 * 邀请码输入框
	 */
	private EditText invitationCodeEdit;

	private TextView skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_code_activity);
		initView();
	}

	private void initView() {
		registerAtOnce = (TextView) findViewById(R.id.register_at_once);
		registerAtOnce.setOnClickListener(this);
		skip = (TextView) findViewById(R.id.invitation_code_skip);
		skip.setOnClickListener(this);
		invitationCodeEdit = (EditText) findViewById(R.id.invitation_code_edt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_at_once:
			// The text is neither trimmed nor checked, so a blank field sends the same empty extra
			// as skip.
			String invitationCode = invitationCodeEdit.getText().toString();
			Intent intent = new Intent(getApplicationContext(),
					RegisteredNewActivity.class);
			intent.putExtra("invitationCode", invitationCode);
			startActivity(intent);
			break;
		case R.id.invitation_code_skip:
			Intent intent1 = new Intent(getApplicationContext(),
					RegisteredNewActivity.class);
			// An empty string rather than a missing extra, so the registration screen always
			// receives the key.
			intent1.putExtra("invitationCode", "");
			startActivity(intent1);
			break;
		}
	}
}
