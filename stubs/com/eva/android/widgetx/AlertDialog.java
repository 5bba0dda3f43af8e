/* Replacement for the EVA framework's com.eva.android.widgetx.AlertDialog: Android's own builder. */
package com.eva.android.widgetx;

import android.content.Context;

public class AlertDialog {
	public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
