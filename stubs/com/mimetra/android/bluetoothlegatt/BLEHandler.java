/* Stand-in for the wristband SDK's com.mimetra.android.bluetoothlegatt.BLEHandler: its observer type. */
package com.mimetra.android.bluetoothlegatt;

import android.app.Activity;

public class BLEHandler {
	/** What a screen hears from the band; BLEProvider calls it on the main thread. */
	public static abstract class BLEProviderObserverAdapter {
		protected abstract Activity getActivity();

		/** The band took the settings written to it. */
		public void updateFor_notifyForDeviceAloneSyncSucess_D() {
		}
	}
}
