package com.ixlavik.bodybuilding;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.config.Constants;
import com.obdeno.chat.ChatServer;

/**
 * The start command (README, "Start the app"): starts the app the way Android does, under
 * Robolectric. The backend stand-in answers from stubs/backend/data ("{server}" in a reply stands
 * for the server's address) and the chat server runs beside it, both on 127.0.0.1 with the settings
 * pointed there; the manifest's launcher screen starts, and each screen it passes through is printed
 * with its visible text. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ChatServer chat = new ChatServer();
		try {
			for (File file : new File("stubs/backend/data").listFiles()) {
				byte[] bytes = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".json")) {
					bytes = new String(bytes, "UTF-8").replace("{server}", Constants.SERVER_URL).getBytes("UTF-8");
				}
				Files.write(new File(chat.backend.folder, file.getName()).toPath(), bytes);
			}
			Context app = RuntimeEnvironment.getApplication();
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			for (int screens = 0; next != null && next.getComponent() != null && screens < 10; screens++) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				run(10);
				System.out.println("== " + screen.getClass().getName());
				print(screen.getWindow().getDecorView());
				next = null;
				for (int i = 0; i < 100 && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) {
					run(1);
				}
			}
		} finally {
			chat.stop();
		}
	}

	/** Lets the app work for steps tenths of a second: its threads in real time, its clock in steps. */
	private static void run(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + shown.toString().replace('\n', ' '));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
