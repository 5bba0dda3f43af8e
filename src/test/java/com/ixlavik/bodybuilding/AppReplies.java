package com.ixlavik.bodybuilding;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlavik.bodybuilding.net.HttpManger;

/** The app's server replies still on their way when a test ends. */
public class AppReplies {

	/**
	 * Waits until no request thread of HttpManger is left and hands their replies to the screens, so
	 * that no reply of this test reaches a later one.
	 */
	public static void settle() throws Exception {
		TestBackend.await(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement frame : thread.getStackTrace()) {
					if (frame.getClassName().startsWith(HttpManger.class.getName())) {
						return false;
					}
				}
			}
			return true;
		});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
