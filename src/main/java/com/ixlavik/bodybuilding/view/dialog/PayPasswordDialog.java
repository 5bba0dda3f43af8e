/*
 * Shows the amount to pay with a password field; OK hands the listener the text "password"
 * followed by whatever was typed.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

/**
 * 支付密码输入框：确定时回调 "password" + 输入的密码
 */
public class PayPasswordDialog extends Dialog {
	private final String amount;
	private final PayPasswordListener listener;

	public PayPasswordDialog(Context context, int theme, String amount, PayPasswordListener listener) {
		super(context, theme);
		this.amount = amount;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_password);
		((TextView) findViewById(R.id.pay_password_amount)).setText("支付金额：" + amount + "元");
		final EditText password = (EditText) findViewById(R.id.pay_password_edit);
		findViewById(R.id.pay_password_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field yields just "password"; OK does not close the dialog, the
				// listener must.
				listener.refreshPriorityUI("password" + password.getText().toString());
			}
		});
	}

	public interface PayPasswordListener {
		void refreshPriorityUI(String clickBtn);
	}
}
