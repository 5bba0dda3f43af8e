/*
 * Records a route on the map. The route begins at the start point given in the intent, and each
 * GPS fix (requested every 2 s or 5 m) is measured from the previous point, drawn as a red segment
 * and appended to points. Moving time runs on the elapsed-real-time clock and stops while the run
 * is paused. The segment leading away from a point marked as paused is neither drawn nor counted.
 * Distance and seconds are also bucketed by the wall-clock 5-minute slot of each fix. The
 * once-a-second tick and the location updates run until stop() removes both.
 */
package com.obdeno.meetwalk.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.obdeno.meetwalk.db.GPSPositionModule;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GPSRunModule;
import com.obdeno.meetwalk.db.TimeHelp;
import com.obdeno.meetwalk.model.RouteLinePhoto;
import com.obdeno.meetwalk.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Records a route: from the start point (extras latitude/longitude) every position the location
 * service delivers is added, drawn on the map and measured, except while paused. Finishing writes
 * the route's share of each 5-minute slot to GPSRunInfo (state = sport type, distance in m,
 * duration in s) and opens GPSRouteActivity with the points, the photos taken on the way (each
 * with the time of the point where it was taken), the distance (km) and the time ("h:m:s").
 */
public class GPSStepCountActivity extends BaseActivity implements View.OnClickListener {
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy locationManager;
	private TextView kmText, timeText, speedText, pauseButton;
	private String sportType;
	/**
	 * Never empty, because onCreate adds the start point. Its last entry is the origin of the next
	 * segment and the point that a photo is tied to.
	 */
	private final List<GPSPositionModule> points = new ArrayList<GPSPositionModule>();
	private final List<RouteLinePhoto> photos = new ArrayList<RouteLinePhoto>();
	/** The file the camera is writing, and the point where its photo is taken. */
	private File photoFile;
	private String photoTs;
	/** Per slot start: metres and seconds of the route in that slot, and its last fix's time. */
	private final Map<String, double[]> slots = new LinkedHashMap<String, double[]>();
	/**
	 * Total counted distance in metres. Segments that start at a paused point are left out.
	 */
	private double meters;
	/** Moving time: what was moved before the last pause, and since when the run moves again. */
	private long movedMillis, movingSince;
	private boolean paused;
	private final Handler clock = new Handler();
	/**
	 * Reposts itself every second until stop() removes it, so the time and speed displays advance
	 * even when no fix arrives.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			show();
			clock.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_gps_count);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		kmText = (TextView) findViewById(R.id.tv_sport_km);
		timeText = (TextView) findViewById(R.id.tv_sport_time);
		speedText = (TextView) findViewById(R.id.step_gps_speed);
		pauseButton = (TextView) findViewById(R.id.step_gps_pause);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.step_gps_finish).setOnClickListener(this);
		findViewById(R.id.step_gps_camera).setOnClickListener(this);
		// Defaults to "1". saveRun parses this value with Integer.parseInt, so it must be an
		// integer string.
		sportType = StringUtil.isNotEmpty(getIntent().getStringExtra("sportType")) ? getIntent().getStringExtra("sportType") : "1";
		// Missing extras fall back to 0, 0.
		LatLng start = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		// Setting this before addPoint makes the start point's t equal to 0.
		movingSince = SystemClock.elapsedRealtime();
		addPoint(start.latitude, start.longitude, 0);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 16));
		locationManager = LocationManagerProxy.getInstance(this);
		// The listener is this activity. Updates are delivered to onLocationChanged until stop()
		// removes them.
		locationManager.requestLocationData(LocationManager.GPS_PROVIDER, 2000, 5, this);
		clock.postDelayed(tick, 1000);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (paused || location == null) {
			return;
		}
		GPSPositionModule last = points.get(points.size() - 1);
		double lat0 = Double.parseDouble(last.getLat()), lng0 = Double.parseDouble(last.getLng());
		float[] d = new float[1];
		Location.distanceBetween(lat0, lng0, location.getLatitude(), location.getLongitude(), d);
		// Wall-clock time is used for slot keys and timestamps. Durations use elapsedRealtime, so
		// changing the device clock does not alter moving time.
		long now = System.currentTimeMillis();
		// Pausing marks the last point. The first fix after resuming therefore starts a new line
		// without adding the gap's distance or time.
		if (!last.isPauseP()) {
			// The whole segment is credited to the slot of the new fix, even when it began in the
			// previous slot.
			String key = TimeHelp.slotStart(now);
			if (!slots.containsKey(key)) {
				slots.put(key, new double[3]);
			}
			double[] slot = slots.get(key);
			slot[0] += d[0];
			// Seconds since the previous point. For example, if last.t is 120 and movingSeconds()
			// now returns 128, a 25 m segment adds 25 m and 8 s to the slot.
			slot[1] += movingSeconds() - Integer.parseInt(last.getT());
			slot[2] = now;
			meters += d[0];
			aMap.addPolyline(new PolylineOptions().add(new LatLng(lat0, lng0))
					.add(new LatLng(location.getLatitude(), location.getLongitude())).color(0xFFC93E3B).width(10));
		}
		show();
		// The point is added after meters is updated, so its km already includes this segment. The
		// speed in m/s is converted to km/h by multiplying by 3.6.
		addPoint(location.getLatitude(), location.getLongitude(), location.hasSpeed() ? location.getSpeed() * 3.6 : 0);
	}

	private void addPoint(double lat, double lng, double kmh) {
		GPSPositionModule p = new GPSPositionModule();
		p.setTs(System.currentTimeMillis() + "");
		p.setLat(lat + "");
		p.setLng(lng + "");
		// Locale.US keeps a dot as the decimal separator regardless of the device language.
		p.setKm(String.format(Locale.US, "%.2f", meters / 1000));
		p.setT(movingSeconds() + "");
		p.setSp(String.format(Locale.US, "%.1f", kmh));
		points.add(p);
	}

	private int movingSeconds() {
		// For example, 90 000 ms moved before a pause plus 30 000 ms since resuming gives 120 s.
		// While paused, only movedMillis counts.
		return (int) ((movedMillis + (paused ? 0 : SystemClock.elapsedRealtime() - movingSince)) / 1000);
	}

	private void show() {
		int seconds = movingSeconds();
		kmText.setText(String.format(Locale.US, "%.2f", meters / 1000));
		timeText.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		// Average speed over moving time. For example, 1500 m in 600 s gives 1500 / 600 × 3.6 =
		// 9.0 km/h.
		speedText.setText(String.format(Locale.US, "%.1f", seconds > 0 ? meters / seconds * 3.6 : 0));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.step_gps_pause) {
			paused = !paused;
			if (paused) {
				movedMillis += SystemClock.elapsedRealtime() - movingSince;
				// This flag on the last point makes onLocationChanged skip the segment from that
				// point to the first fix after resuming.
				points.get(points.size() - 1).setPauseP(true);
			} else {
				movingSince = SystemClock.elapsedRealtime();
			}
			pauseButton.setText(paused ? "继续" : "暂停");
		} else if (v.getId() == R.id.step_gps_camera) {
			File dir = new File(Environment.getExternalStorageDirectory(), "bodywalk");
			dir.mkdirs();
			photoFile = new File(dir, "route" + System.currentTimeMillis() + ".jpg");
			// The photo is tied to the timestamp of the most recent point, not the moment the
			// photo is taken.
			photoTs = points.get(points.size() - 1).getTs();
			Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(it, 1);
		} else if (v.getId() == R.id.step_gps_finish) {
			// Refreshing here makes the km and time texts hold the final values before they are
			// read into the intent below.
			show();
			// Stopping first prevents any further fix or tick from changing the totals while they
			// are saved.
			stop();
			saveRun();
			Intent intent = new Intent(this, GPSRouteActivity.class);
			intent.putExtra("sportType", sportType);
			intent.putExtra("gpsPositionModules", points.toArray());
			intent.putExtra("photoLocPaths", photos.toArray());
			intent.putExtra("sportDistance", kmText.getText().toString());
			intent.putExtra("sportTime", timeText.getText().toString());
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && photoFile.exists()) {
			RouteLinePhoto photo = new RouteLinePhoto();
			photo.setLocPath(photoFile.getPath());
			// Not chosen yet: the route result tests urlPath against "1".
			photo.setUrlPath("");
			photo.setTs(photoTs);
			photos.add(photo);
		}
	}

	private void saveRun() {
		// A missing weight falls back to 65 kg. For example, a slot of 800 m at 65 kg gives 0.8 ×
		// 65 × 1.25 = 65 calories.
		float weight = StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getWeight())
				? Float.parseFloat(BodyBuildingUtil.mLoginEntity.getWeight()) : 65;
		List<GPSRunModule> rows = new ArrayList<GPSRunModule>();
		for (Map.Entry<String, double[]> slot : slots.entrySet()) {
			GPSRunModule row = new GPSRunModule();
			row.set_user_id(BodyBuildingUtil.mLoginEntity.getUserId());
			row.setStart_time(slot.getKey());
			row.setState(Integer.parseInt(sportType));
			// Metres and seconds are truncated to whole numbers for each slot.
			row.setDistance((int) slot.getValue()[0]);
			row.setDuration((int) slot.getValue()[1]);
			row.setCurrenttime(TimeHelp.format((long) slot.getValue()[2]));
			row.setCalorie((int) (slot.getValue()[0] / 1000 * weight * 1.25) + "");
			rows.add(row);
		}
		GPSRunDao.getInstance(this).saveInfos(rows);
	}

	/**
	 * Nulling the manager lets this run twice, once on finish and again in onDestroy, without
	 * releasing it a second time.
	 */
	private void stop() {
		clock.removeCallbacks(tick);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must receive the activity's lifecycle calls, which is why onCreate, onResume,
		// onPause and onDestroy are forwarded.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		stop();
		mapView.onDestroy();
		super.onDestroy();
	}
}
