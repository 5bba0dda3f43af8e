package com.ixlavik.bodybuilding;

import android.app.Application;
import android.content.Context;

/** The app's Application (the manifest names it); getInstance works from any place, context or not. */
public class BodyBuildingApplication extends Application {

	private static BodyBuildingApplication instance;

	public static BodyBuildingApplication getInstance(Context context) {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
