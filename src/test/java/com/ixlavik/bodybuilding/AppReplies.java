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
		// a reply handed on may send another request: settle again, a few rounds at most
		for (int round = 0; round < 3 && (round == 0 || running()); round++) {
			TestBackend.await(() -> !running());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A request thread (HttpManger's own Thread subclass, seen even before it runs) is alive. */
	private static boolean running() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(HttpManger.class.getName())) {
				return true;
			}
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().startsWith(HttpManger.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
