/*
 * A dialog whose only content is the message text with 20 dp of padding.
 */
package com.ixlavik.bodybuilding.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 提示信息框（支付结果等）
 */
public class SprotDialog extends Dialog {

	public SprotDialog(Context context, int theme, String msg, int type) {
		super(context, theme);
		TextView text = new TextView(context);
		// 20 dp turned into pixels; at density 2 this gives 40 px on each side.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(msg);
		setContentView(text);
	}
}
