/*
 * Stand-in for the wristband SDK's com.mimetra.android.bluetoothlegatt.BLEProvider. The band is a
 * device and is not rebuilt: this keeps the bound band's state (its address and the settings
 * written to it, oldest first in getWrittenDeviceInfo) and tells the observer when a write has
 * reached it. With no band bound (boundDevice), nothing is written.
 */
package com.mimetra.android.bluetoothlegatt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;

public class BLEProvider {
	/** Sent when a band has been bound. */
	public static final String ACTION_UPDATE_WRISTBAND = "com.android.updatewristband";

	private BLEHandler.BLEProviderObserverAdapter observer;
	private String currentDeviceMac;
	private final List<LPDeviceInfo> written = new ArrayList<LPDeviceInfo>();

	public void setBleProviderObserver(BLEHandler.BLEProviderObserverAdapter observer) {
		this.observer = observer;
	}

	public BLEHandler.BLEProviderObserverAdapter getBleProviderObserver() {
		return observer;
	}

	/** The bound band's address, or null. */
	public String getCurrentDeviceMac() {
		return currentDeviceMac;
	}

	/** Binds the band at this address (a test's call: the app has no bind screen) and says so to the app. */
	public void boundDevice(Context context, String mac) {
		currentDeviceMac = mac;
		written.clear();
		context.sendBroadcast(new Intent(ACTION_UPDATE_WRISTBAND));
	}

	public void unBoundDevice(Context context) {
		currentDeviceMac = null;
		written.clear();
	}

	/** Writes user, alarms, goal and long-sit settings to the bound band. */
	public void setAllDeviceInfo(Context context, LPDeviceInfo info) {
		if (currentDeviceMac == null)
			return;
		written.add(info);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (observer != null)
					observer.updateFor_notifyForDeviceAloneSyncSucess_D();
			}
		});
	}

	public List<LPDeviceInfo> getWrittenDeviceInfo() {
		return written;
	}
}
