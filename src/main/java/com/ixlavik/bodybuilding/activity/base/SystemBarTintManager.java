package com.ixlavik.bodybuilding.activity.base;

import android.app.Activity;
import android.view.Window;

/** Colours the status bar of an activity. */
public class SystemBarTintManager {
	private final Window mWindow;
	private boolean mEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/** Paints the status bar in the colour resource, once tinting is enabled. */
	public void setStatusBarTintResource(int colorRes) {
		if (mEnabled) {
			mWindow.setStatusBarColor(mWindow.getContext().getResources().getColor(colorRes));
		}
	}
}
