package com.ixlavik.bodybuilding;

import org.robolectric.util.ReflectionHelpers;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.utils.HDCache;
import com.obdeno.meetwalk.db.GPSPositionDao;
import com.obdeno.meetwalk.db.GPSRunDao;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import android.os.Looper;

import backend.BackendServer;

import com.ixlavik.bodybuilding.config.Constants;

/**
 * Starts the backend stand-in on a fresh data folder and points the server setting at it.
 * reply(type, json) sets the reply body of a request type; await(...) runs the main looper until
 * a condition holds, so replies reach the screens.
 */
public class TestBackend {

	public final File folder;
	public final BackendServer server;

	public TestBackend() throws IOException {
		folder = Files.createTempDirectory("backend").toFile();
		server = new BackendServer(folder) {
			/** Replies still on their way are handed to this test's screens before the server goes. */
			@Override
			public void stop() {
				try {
					AppReplies.settle();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					super.stop();
				}
			}
		};
		Constants.setServer(server.getUrl());
		resetSingletons();
	}

	/**
	 * The app's singletons that keep the first context or database they are given (the chat client,
	 * its database, the route stores): each test starts with new ones on its own application.
	 */
	public static void resetSingletons() {
		ReflectionHelpers.setStaticField(HDCache.class, "apiClient", null);
		ReflectionHelpers.setStaticField(ChatDBManger.class, "db", null);
		ReflectionHelpers.setStaticField(GPSRunDao.class, "dao", null);
		ReflectionHelpers.setStaticField(GPSPositionDao.class, "dao", null);
	}

	/** The reply body for request type; a JSON object holding "header" is sent as the whole reply. */
	public TestBackend reply(int type, String json) throws IOException {
		Files.write(new File(folder, type + ".json").toPath(), json.getBytes("UTF-8"));
		return this;
	}

	/** The last request of that type the server got, or null. */
	public BackendServer.Request last(String type) {
		synchronized (server.requests) {
			for (int i = server.requests.size() - 1; i >= 0; i--) {
				if (server.requests.get(i).type.equals(type)) {
					return server.requests.get(i);
				}
			}
		}
		return null;
	}

	/** Runs the main looper until done holds (at most 30 s, so that a loaded machine has time). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
