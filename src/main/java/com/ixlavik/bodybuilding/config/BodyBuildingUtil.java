package com.ixlavik.bodybuilding.config;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ixlavik.bodybuilding.model.login.LoginEntity;

/** The logged-in user of this session and screen sizes. */
public class BodyBuildingUtil {

	/** Null until a login or until the splash screen restores the saved user. */
	public static LoginEntity mLoginEntity;

	public static int getScreen_With(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreen_Height(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
