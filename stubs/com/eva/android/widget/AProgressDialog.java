/* Replacement for the EVA framework's com.eva.android.widget.AProgressDialog: a spinner with a message. */
package com.eva.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class AProgressDialog extends ProgressDialog {
	public AProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
