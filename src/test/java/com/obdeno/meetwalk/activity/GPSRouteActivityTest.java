/*
 * Tests GPSRouteActivity, the route result screen, against TestBackend, a local server whose
 * replies are set per request code and whose last request per code can be read back. A saved route
 * is drawn from the SQLite store through GPSPositionDao when it is there, and otherwise from the
 * reply to request 6310. A route recorded in GPSStepCountActivity arrives with its positions as
 * extras. Saving it sends requests 5312 and 5407 and stores the positions under the returned
 * gps_Id. Sharing opens MoodShareActivity, with request 5309 carrying the picked photo. Without a
 * network, a save is kept locally and no 5312 request is sent.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.login.RegisteredNewActivityTest.MediaStoreScan;
import com.ixlavik.bodybuilding.activity.mood.MoodShareActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.share.ShareModel;
import com.obdeno.meetwalk.db.GPSPositionDao;
import com.obdeno.meetwalk.db.GPSPositionModule;
import com.obdeno.meetwalk.model.GPSRouteHisInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Route result: drawing a saved route, saving a recorded one (5312, 5407, or offline) and sharing it with its photos (uploads, 5309). */
@RunWith(RobolectricTestRunner.class)
public class GPSRouteActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh backend, and tearDown stops its server.
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		// User id 42 is what the requests and the local store are later checked against.
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setSex("1");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/**
	 * Builds n points one second apart, each 0.001 degrees further north. For example, route(3)
	 * gives latitudes 32.0, 32.001 and 32.002, all stored as strings.
	 */
	private static List<GPSPositionModule> route(int n) {
		List<GPSPositionModule> points = new ArrayList<GPSPositionModule>();
		for (int i = 0; i < n; i++) {
			GPSPositionModule p = new GPSPositionModule();
			p.setTs("" + (1700000000000L + i * 1000));
			p.setLat("" + (32.0 + i * 0.001));
			p.setLng("118.0");
			points.add(p);
		}
		return points;
	}

	/**
	 * Reads the map from the screen's MapView, so tests can wait until a polyline has been drawn.
	 */
	private static AMap map(Activity screen) {
		return ((MapView) screen.findViewById(R.id.mapView)).getMap();
	}

	private static GPSRouteActivity open(Intent intent) {
		return Robolectric.buildActivity(GPSRouteActivity.class, intent).setup().get();
	}

	@Test
	public void aSavedRouteIsDrawnFromSQLiteOrElseFromTheServer() throws Exception {
		GPSRouteHisInfo line = new GPSRouteHisInfo();
		line.setGps_Id("local1");
		// Stores an eight-point route under gps_id local1 for user 42 before the screen opens, so
		// the route is found locally.
		GPSPositionDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.insertGPSLineAndPositions(route(8), "42", line, "", "", true);
		final GPSRouteActivity local = open(new Intent().putExtra("gps_id", "local1"));
		TestBackend.await(() -> !map(local).getPolylines().isEmpty());
		assertEquals(View.VISIBLE, local.findViewById(R.id.rl_share_bt).getVisibility());
		// A route found locally needs no server request, so no 6310 request was recorded.
		assertEquals(null, backend.last("6310"));

		StringBuilder points = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// Builds six points as comma-separated JSON objects, with latitudes from 31.0 upward
			// in 0.001 steps.
			points.append(i == 0 ? "" : ",").append("{\"lat\":\"").append(31.0 + i * 0.001).append("\",\"lng\":\"121.0\"}");
		}
		backend.reply(6310, "{\"positions\":[" + points + "],\"sportDuration\":\"0:20:00\"}");
		final GPSRouteActivity remote = open(new Intent().putExtra("gps_id", "server7"));
		TestBackend.await(() -> !map(remote).getPolylines().isEmpty());
		assertEquals("server7", backend.last("6310").param("gps_id"));
		// The sport time shown comes from the server's sportDuration field.
		assertEquals("0:20:00", ((android.widget.TextView) remote.findViewById(R.id.tv_sport_time)).getText().toString());
	}

	@Test
	public void aRunsTwoPhotosReachTheRouteAndThePickedOneIsUploadedWithTheSavedRoute() throws Exception {
		// Replies are set before the run starts, since requests can go out as soon as the screens
		// act.
		backend.reply(5312, "{\"runTargetList\":[]}");
		// The 5407 reply gives the saved route the id saved9, which later checks expect both in
		// the store and in the share link.
		backend.reply(5407, "{\"result\":true,\"share_1\":\"s1\",\"share_2\":\"s2\",\"holdDay\":\"3\",\"gps_Id\":\"saved9\"}");
		backend.reply(5309, "{}");
		// Registers MediaStoreScan under the MediaStore authority, so the run's photo handling has
		// a provider to talk to.
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		GPSStepCountActivity run = Robolectric.buildActivity(GPSStepCountActivity.class, new Intent().putExtra("sportType", "2")
				.putExtra("latitude", 32.0).putExtra("longitude", 118.0)).setup().get();
		ShadowLocationManager location = shadowOf((LocationManager) run.getSystemService(Context.LOCATION_SERVICE));
		List<String> photos = new ArrayList<String>();
		for (int i = 1; i <= 2; i++) {
			// Thirty seconds pass before each fix, so each new position gets its own time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(32.0 + i * 0.001);
			here.setLongitude(118.0);
			// The fix carries the current elapsed time, matching the clock that was just advanced.
			here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			location.simulateLocation(here);
			shadowOf(Looper.getMainLooper()).idle();
			run.findViewById(R.id.step_gps_camera).performClick();
			Intent camera = shadowOf(run).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The camera intent names the file to write; the test writes a small PNG there in
			// place of a real camera.
			String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
			shadowOf(run).receiveResult(camera, Activity.RESULT_OK, null);
			photos.add(new File(photo).getName());
		}
		run.findViewById(R.id.step_gps_finish).performClick();
		Intent result = shadowOf(run).getNextStartedActivity();
		// Index 2 is the third position: the start point comes first, then one position per fix.
		// So index 2 is where the second photo was taken.
		String secondPlace = ((GPSPositionModule) ((Object[]) result.getSerializableExtra("gpsPositionModules"))[2]).getTs();
		final GPSRouteActivity screen = open(result);

		screen.findViewById(R.id.im_pic1).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_pics);
		assertEquals(2, grid.getAdapter().getCount());
		// Picks the second photo in the grid and confirms; the picker's result then goes back to
		// the route screen.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		picker.findViewById(R.id.tv_finish).performClick();
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.remove1).getVisibility());

		screen.findViewById(R.id.tv_dosave).performClick();
		// Saving counts as done once the share button shows and the three positions are stored
		// under saved9.
		TestBackend.await(() -> screen.findViewById(R.id.rl_share_bt).getVisibility() == View.VISIBLE
				&& GPSPositionDao.getInstance(screen).getGPSLinePositions("saved9").size() == 3);
		String sent = backend.last("5407").param("runSportList");
		// The uploaded run must carry sport type 2, and the test expects mileage 220.0 for the two
		// 0.001-degree latitude steps.
		assertEquals(true, sent.contains("\"mileage\":\"220.0\"") && sent.contains("\"sportType\":\"2\""));
		assertEquals("42", backend.last("5312").param("userId"));

		screen.findViewById(R.id.tv_doshare).performClick();
		TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(MoodShareActivity.class.getName(), share.getComponent().getClassName());
		// The share link must end in the saved route's id.
		assertEquals(true, ((ShareModel) share.getSerializableExtra("shareModel")).getUrl().endsWith("sportId=saved9"));
		String imUrls = backend.last("5309").param("imUrls");
		// Only the picked second photo is uploaded, tagged with the time of the position where it
		// was taken.
		assertEquals(true, imUrls.contains(photos.get(1)) && imUrls.contains("\"ts\":\"" + secondPlace + "\""));
		assertEquals(false, imUrls.contains(photos.get(0)));
	}

	@Test
	public void withoutNetworkTheRouteIsKeptForLater() {
		Intent intent = new Intent().putExtra("sportType", "1").putExtra("gpsPositionModules", route(3).toArray())
				.putExtra("sportDistance", "0.30").putExtra("sportTime", "0:04:00");
		GPSRouteActivity screen = open(intent);
		// Removing the active network makes the save take the offline path.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.tv_dosave).performClick();
		// The save first asks for confirmation in a dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.join_club_ok).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(true, screen.isFinishing());
		assertEquals(null, backend.last("5312"));
	}

	@Test
	public void aCommaLocaleOrAZeroSecondRouteIsStillKept() {
		Locale given = Locale.getDefault();
		// A default locale that writes decimals with a comma must not stop the save; the loop also
		// tries a zero-second time.
		Locale.setDefault(Locale.GERMANY);
		try {
			for (String time : new String[] { "0:04:00", "0:00:00" }) {
				GPSRouteActivity screen = open(new Intent().putExtra("sportType", "1").putExtra("gpsPositionModules", route(3).toArray())
						.putExtra("sportDistance", "0.30").putExtra("sportTime", time));
				shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				screen.findViewById(R.id.tv_dosave).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.join_club_ok).performClick();
				assertEquals(true, screen.isFinishing());
			}
		} finally {
			// Restores the default locale so that later tests run with the original one.
			Locale.setDefault(given);
		}
	}
}
