/*
 * Feeds simulated network positions to BaseActivity through the LocationManager shadow and checks
 * where they land. Latitude, longitude and the city code from the extras go into Configuration as
 * geoLat, geoLng and curCityCode, and into the activity's baseLat and baseCityCode. After
 * stopLocation a later position changes nothing and no listener is left.
 */
package com.ixlavik.bodybuilding.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixlavik.bodybuilding.config.Configuration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityLocationTest {

	/**
	 * The city code rides in the location's extras bundle, since Location has no field of its own
	 * for it.
	 */
	private static Location at(double lat, double lng, String cityCode) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		Bundle extras = new Bundle();
		extras.putString("cityCode", cityCode);
		location.setExtras(extras);
		return location;
	}

	@Test
	public void positionsReachBaseFieldsAndConfigurationUntilStopped() {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// Calling it twice tests repeated starts: if each added a listener, stopLocation would
		// have to remove both for the count below to be zero.
		screen.initLocation(false);
		screen.initLocation(false);
		shadowOf(manager).simulateLocation(at(32.05, 118.78, "320100"));
		// Idling the main looper delivers the simulated position to the listener.
		shadowOf(Looper.getMainLooper()).idle();

		Configuration configuration = new Configuration(screen);
		assertEquals("32.05", configuration.getString("geoLat"));
		assertEquals("118.78", configuration.getString("geoLng"));
		assertEquals("320100", configuration.getString("curCityCode"));
		assertEquals(32.05, screen.baseLat, 0);
		assertEquals("320100", screen.baseCityCode);

		screen.stopLocation();
		shadowOf(manager).simulateLocation(at(31.23, 121.47, "310100"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("32.05", configuration.getString("geoLat"));
		assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
	}
}
