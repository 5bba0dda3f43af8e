/*
 * Tests GPSLineActivity, the screen shown before a GPS sport recording. The tests cover choosing a
 * sport type and music, the signal check on start, the settings prompt when GPS is off, and
 * location updates that follow the screen's lifecycle. setUp sets a logged-in user with sex "1"
 * and enables the GPS provider on the shadow LocationManager. Each test then drives that manager
 * with simulated locations or satellite status. Starting opens GPSStepCountActivity with sport
 * type, music position and last position as extras.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** GPS sport start: sport type, music, signal and the start of the recording. */
@RunWith(RobolectricTestRunner.class)
public class GPSLineActivityTest {
	private ShadowLocationManager location;

	@Before
	public void setUp() {
		// Each test gets a fresh static login entity with sex "1" before any screen is built.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setSex("1");
		location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Builds a GPS-provider fix at the given coordinates, with no time or accuracy set.
	 */
	private static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void aWeakSignalAsksFirst_thenTheRecordingStartsWithTypeMusicAndPosition() {
		GPSLineActivity screen = Robolectric.setupActivity(GPSLineActivity.class);
		// Choosing cycling leads to sportType "3" in the start intent checked below.
		screen.findViewById(R.id.rl_gps_cycling).performClick();
		// Delivers a fix to the screen's listener; idling then runs the main-thread work it
		// caused.
		location.simulateLocation(at(32.05, 118.78));
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.iv_start_music).performClick();
		Intent music = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChooseMusicActivity.class.getName(), music.getComponent().getClassName());
		// The chooser's answer selects music position 2, which the start intent must carry on.
		shadowOf(screen).receiveResult(music, Activity.RESULT_OK, new Intent().putExtra("playPosition", 2));

		// With no satellite status reported, the first click opens no activity; the overlay's own
		// button is needed to go on.
		screen.findViewById(R.id.tv_start_btn).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		screen.gps_layout.findViewById(R.id.bt_startStepCount).performClick(); // the weak-signal overlay

		Intent start = shadowOf(screen).getNextStartedActivity();
		assertEquals(GPSStepCountActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("3", start.getStringExtra("sportType"));
		assertEquals(2, start.getIntExtra("playPosition", 0));
		// The latitude comes from the simulated fix, so 32.05 shows that the position reached the
		// start intent.
		assertEquals(32.05, start.getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void aStrongSignalStartsAtOnce_andGpsOffLeadsToTheSettings() {
		GPSLineActivity screen = Robolectric.setupActivity(GPSLineActivity.class);
		GnssStatus.Builder sky = new GnssStatus.Builder();
		for (int i = 1; i <= 5; i++) { // 5 satellites at 40 dB-Hz: 200, a medium signal
			sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40, 45, 90, true, true, true, false, 0, false, 0);
		}
		location.simulateGnssStatus(sky.build());
		shadowOf(Looper.getMainLooper()).idle();
		// The signal level is checked through the drawable resource the icon's background was
		// created from.
		assertEquals(R.drawable.gps_signal_level2_man,
				shadowOf(screen.findViewById(R.id.iv_gps_level).getBackground()).getCreatedFromResId());
		// With a medium signal, the start button goes straight to the recording screen.
		screen.findViewById(R.id.tv_start_btn).performClick();
		assertEquals(GPSStepCountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// A new screen built with GPS off shows a dialog whose ok button leads to the location
		// settings.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GPSLineActivity off = Robolectric.setupActivity(GPSLineActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
	}

	@Test
	public void gpsStopsWhileTheScreenIsHiddenAndStartsAgainOnReturn() {
		ActivityController<GPSLineActivity> screen = Robolectric.buildActivity(GPSLineActivity.class).setup();
		// After setup the screen holds exactly one location listener; pause and stop remove it,
		// and restart and resume add it again.
		assertEquals(1, location.getLocationUpdateListeners().size());
		screen.pause().stop();
		assertEquals(0, location.getLocationUpdateListeners().size());
		screen.restart().resume();
		assertEquals(1, location.getLocationUpdateListeners().size());
	}
}
