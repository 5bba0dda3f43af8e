/*
 * Shows short toasts.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class CustomToast {

	private final Context context;

	private CustomToast(Context context) {
		// Keeps the application context, so a pending toast never holds on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Each call builds a new object; nothing is cached.
	 */
	public static CustomToast getInstance(Context context) {
		return new CustomToast(context);
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
