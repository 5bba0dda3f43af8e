package com.ixlavik.bodybuilding.activity.login;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;

import android.app.Activity;
import android.content.Intent;

import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;

/** Base of the login screens' tests: a fresh backend stand-in and no signed-in user. */
public abstract class LoginScreens {

	protected TestBackend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = null;
	}

	@After
	public void stopBackend() {
		backend.server.stop();
	}

	/** The next screen that screen starts, once the replies it waits for have come. */
	public static Intent awaitNext(final Activity screen) throws Exception {
		final Intent[] next = new Intent[1];
		TestBackend.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}
}
