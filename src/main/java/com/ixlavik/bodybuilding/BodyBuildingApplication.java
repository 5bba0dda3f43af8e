package com.ixlavik.bodybuilding;

import android.app.Application;
import android.content.Context;

import com.mimetra.android.bluetoothlegatt.BLEProvider;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.rtring.buiness.logic.dto.UserEntity;

/** The app's Application (the manifest names it); getInstance works from any place, context or not. */
public class BodyBuildingApplication extends Application {

	private static BodyBuildingApplication instance;
	private UserEntity localUserInfo;
	private BLEProvider currentHandlerProvider;

	public static BodyBuildingApplication getInstance(Context context) {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** The band user, kept in PreferencesToolkits and read from there on first use. */
	public UserEntity getLocalUserInfoProvider() {
		if (localUserInfo == null)
			localUserInfo = PreferencesToolkits.getLocalUserInfo(this);
		return localUserInfo;
	}

	/** The band connection (BLE stand-in). */
	public BLEProvider getCurrentHandlerProvider() {
		if (currentHandlerProvider == null)
			currentHandlerProvider = new BLEProvider();
		return currentHandlerProvider;
	}
}
