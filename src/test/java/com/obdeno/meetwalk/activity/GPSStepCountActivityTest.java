/*
 * Drives GPSStepCountActivity through a simulated walk with Robolectric. A user is set in the
 * static BodyBuildingUtil.mLoginEntity, and the activity is built from an intent with a sport type
 * and a start position. Four GPS fixes are then fed through the shadow LocationManager, 30 seconds
 * apart on the main looper clock, and the third arrives while paused. The assertions check the
 * shown distance and polylines, the GPSRouteActivity intent that finishing starts, and the run
 * rows stored for the user.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.obdeno.meetwalk.db.GPSPositionModule;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GpsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

/** Route recording: the positions the location service delivers become the route and its run rows. */
@RunWith(RobolectricTestRunner.class)
public class GPSStepCountActivityTest {

	@Test
	public void positionsAreRecordedExceptWhilePaused_andFinishingOpensTheRoute() {
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("walker");
		// Under Robolectric, SystemClock follows this looper clock, so the fix timestamps taken
		// below start ten minutes in rather than at zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // the phone has been up a while
		Intent intent = new Intent().putExtra("sportType", "2").putExtra("latitude", 32.0).putExtra("longitude", 118.0);
		GPSStepCountActivity screen = Robolectric.buildActivity(GPSStepCountActivity.class, intent).setup().get();
		ShadowLocationManager location = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
		// Each 0.001 degree of latitude is about 111 m, so the two walked legs give about 222 m
		// (0.22 km); the 0.048 degree jump to 32.050, about 5.3 km, is the leg that must not
		// count.
		double[] lats = { 32.001, 32.002, 32.050, 32.051 };
		for (int i = 0; i < lats.length; i++) {
			// Pause is clicked before the third fix and clicked again only after that fix is
			// processed, so exactly one fix arrives in the paused state.
			if (i == 2) {
				screen.findViewById(R.id.step_gps_pause).performClick(); // the way to 32.050 is not walked
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(lats[i]);
			l.setLongitude(118.0);
			// Stamping each fix with the shadow clock keeps consecutive fixes 30 s apart.
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			location.simulateLocation(l);
			// Runs the location callback posted to the main looper before the next step, so the
			// pause clicks fall in the intended order.
			shadowOf(Looper.getMainLooper()).idle();
			if (i == 2) {
				screen.findViewById(R.id.step_gps_pause).performClick();
			}
		}
		assertEquals("0.22", ((TextView) screen.findViewById(R.id.tv_sport_km)).getText().toString());
		// Two polylines are expected, one for each walked leg on either side of the paused fix.
		assertEquals(2, ((MapView) screen.findViewById(R.id.mapView)).getMap().getPolylines().size());
		screen.findViewById(R.id.step_gps_finish).performClick();

		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(GPSRouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("0.22", route.getStringExtra("sportDistance"));
		assertEquals("0:01:30", route.getStringExtra("sportTime"));
		Object[] points = (Object[]) route.getSerializableExtra("gpsPositionModules");
		assertEquals(4, points.length);
		// The first point's T is "0", and only the fix sent while paused (index 2) carries the
		// pause flag.
		assertEquals("0", ((GPSPositionModule) points[0]).getT());
		assertEquals(true, ((GPSPositionModule) points[2]).isPauseP());
		// The rows are read back by the same user id set above; their mileage is in metres and
		// must add up to 222, within 2, matching the 0.22 km on screen.
		List<GpsData> rows = GPSRunDao.getInstance(screen).getGPSRunPhoneDataInfo("walker");
		int meters = 0;
		for (GpsData row : rows) {
			meters += Integer.parseInt(row.getMileage());
			assertEquals("2", row.getSportType());
		}
		assertEquals(222, meters, 2);
	}
}
