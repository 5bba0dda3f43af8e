/*
 * The splash screen is driven against the backend that LoginScreens sets up. With no ad, it leads
 * to the intro on the first run, the login landing after that, and Find once a user is saved. An
 * ad shows a skip control and opens its link when tapped. A broken ad or no network falls through
 * to the intro, and the pedometer notification is posted as ongoing.
 */
package com.ixlavik.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.activity.login.Login2MainActivity;
import com.ixlavik.bodybuilding.activity.login.LoginScreens;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends LoginScreens {

	/**
	 * awaitNext waits until the splash starts a screen; this returns that screen's class.
	 */
	private static Class<?> next(Activity splash) throws Exception {
		return shadowOf(awaitNext(splash)).getIntentClass();
	}

	private void ad(String picture) throws Exception {
		// Stubs the 1026 reply with one picture under the server's address plus a link; the splash
		// shows the first entry.
		backend.reply(1026, "{\"picManagerList\":[{\"picUrl\":\"" + Constants.SERVER_URL + picture
				+ "\",\"picLinkUrl\":\"http://example.org/offer\"}]}");
	}

	@Test
	public void withoutAdItOpensFindForASavedLoginTheIntroOnTheFirstRunAndTheLoginLandingAfter() throws Exception {
		Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		Intent intro = awaitNext(splash);
		assertEquals(FirstLoginActivity.class, shadowOf(intro).getIntentClass());
		// The ad request still goes out when no ad is stubbed, and it carries moudleCode 1.
		assertEquals("1", backend.last("1026").param("moudleCode"));
		// Built from the splash's own intent, so the intro runs as it would after the splash.
		Activity introScreen = Robolectric.buildActivity(FirstLoginActivity.class, intro).setup().get();
		introScreen.findViewById(R.id.login).performClick();
		assertEquals(Login2MainActivity.class, shadowOf(shadowOf(introScreen).getNextStartedActivity()).getIntentClass());

		// A second splash skips the intro, so the first visit was remembered.
		splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(Login2MainActivity.class, next(splash));

		// The setting holds the mobile, not the id: the splash must find the stored user by it,
		// and the check for 42 below proves this.
		LoginEntity user = new Gson().fromJson("{\"userId\":\"42\",\"mobile\":\"13800000000\"}", LoginEntity.class);
		new DataBaseManager(splash).insertUserMessage(user);
		new Configuration(splash).putString("userId", "13800000000");
		splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(FindActivity.class, next(splash));
		assertEquals("42", BodyBuildingUtil.mLoginEntity.getUserId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theAdCountsDownOpensItsLinkAndCanBeSkipped() throws Exception {
		// A real 40x60 PNG in the backend folder, so the picture loads and the countdown shows.
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(new File(backend.folder, "ad.png")));
		ad("ad.png");
		final Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		final View skip = splash.findViewById(R.id.time);
		TestBackend.await(() -> skip.getVisibility() == View.VISIBLE);

		// Tapping the picture opens the link as a VIEW intent. Skipping afterwards still moves on
		// to the intro.
		splash.findViewById(R.id.imageView).performClick();
		Intent link = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.org/offer", link.getDataString());
		skip.performClick();
		assertEquals(FirstLoginActivity.class, next(splash));
	}

	@Test
	public void anAdThatFailsToLoadDoesNotHoldTheSplash() throws Exception {
		// The file is absent, so the load fails, and the splash must still reach the intro.
		ad("missing.png");
		Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(FirstLoginActivity.class, next(splash));
	}

	@Test
	public void withoutANetworkItSkipsTheAd() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		// Advances the main looper's clock 2 s so that the splash's wait runs out without any ad
		// request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(FirstLoginActivity.class, shadowOf(shadowOf(splash).getNextStartedActivity()).getIntentClass());
		assertNull(backend.last("1026"));
	}

	@Test
	public void thePedometerNotificationStaysOn() {
		Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		Notification n = shadowOf((NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		// An ongoing notification cannot be swiped away by the user.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("计步器", shadowOf(n).getContentText());
		assertEquals(splash.getString(R.string.app_name), shadowOf(n).getContentTitle());
	}
}
