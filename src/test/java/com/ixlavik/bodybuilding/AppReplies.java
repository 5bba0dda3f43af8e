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

	/**
	 * A request thread (HttpManger's own Thread subclass, seen even before it runs, or the band
	 * server's HttpServiceRoot at work) is alive.
	 */
	private static boolean running() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (request(thread.getClass().getName())) {
				return true;
			}
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (request(frame.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean request(String className) {
		for (String name : new String[] { HttpManger.class.getName(), "com.eva.epc.core.endc.HttpServiceRoot" }) {
			if (className.equals(name) || className.startsWith(name + "$")) {
				return true;
			}
		}
		return false;
	}
}
