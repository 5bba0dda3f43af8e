/*
 * Shows a map screen where the user picks one of four sport types, watches a GPS signal indicator,
 * and then launches GPSStepCountActivity with the chosen type, the last known coordinates and a
 * music position. changeLocationType registers this activity for GPS fixes and statusListener for
 * satellite updates on one LocationManagerProxy. deactivate tears that registration down before
 * leaving the screen, and onRestart registers it again. statusListener sums satellite SNR values
 * into totol, and the start button reads it to decide whether to launch directly or first show a
 * full-screen warning overlay added through WindowManager. The first valid fix centers the camera
 * and places a marker; later fixes only refresh currentLatLonPoint.
 */
package com.obdeno.meetwalk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.meetwalk.util.ConstantsQ;

import java.util.Iterator;

public class GPSLineActivity extends BaseActivity implements LocationSource,
		View.OnClickListener, AMap.OnMapClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener{

	/**
	 * 当前的运动方式 1步行 2跑步 3自行车 4汽车
	 */
	private String sportType = "1";

	/**
	 * 跑的布局
	 */
	private RelativeLayout mRl_gps_run;
	/**
	 * 自行车的布局
	 */
	private RelativeLayout mRl_gps_cycling;
	/**
	 * 开车的布局
	 */
	private RelativeLayout mRl_gps_drive;

	/**
	 * 跑的图片
	 */
	private ImageView mIv_gps_run;
	/**
	 * 自行车的图片
	 */
	private ImageView mIv_gps_cycling;

	/**
	 * 开车的图片
	 */
	private ImageView mIv_gps_drive;
	/**
	 * Owns the GPS registration; it is null whenever updates are stopped, and statusListener
	 * checks for that before reading status.
	 */
	private LocationManagerProxy mAMapLocationManager;

	private RelativeLayout mRl_stepCounter_walkStart;

	private MapView mapView;
	private AMap aMap;
	
	private LinearLayout mLl_type;
	
	private LinearLayout mLl_gps;
	/**
	 * GPS定位状态
	 */
	private ImageView mIv_gps_level;

	private RelativeLayout mRl_gps_walk;
	
	private ImageView mIv_gps_walk;

	/**
	 * Track index chosen in ChooseMusicActivity (request code 1), defaulting to 0, and forwarded
	 * unchanged to the step-count screen.
	 */
	private int playPosition = 0;

	/**
	 * 开始步行按钮
	 */
	private TextView mTv_start_btn;

	/**
	 * Last valid fix; when none exists yet, the click handlers fall back to ConstantsQ.NANJING,
	 * while onMapLoaded and onRestart use baseLat/baseLng.
	 */
	private LatLonPoint currentLatLonPoint;
	
	/**
	 * While true, onCameraChange leaves the panels alone, so camera animations before the user's
	 * first tap do not collapse them; onMapClick clears it and onRestart sets it again.
	 */
	private boolean isFirstIn = true;
	
	/**
	 * 0 means the next valid fix is treated as the first one: it recenters the camera and redraws
	 * the marker. It is reset by onRestart.
	 */
	private int positionCount = 0;
	
	private ImageView mIv_start_music;
	
	private ImageView mIv_myposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_line_start);
		mapView = (MapView) findViewById(R.id.mapView);
		// MapView needs the activity lifecycle forwarded, starting here with the saved state;
		// onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		ininView();
		// If GPS is off, the non-cancelable dialog blocks the screen until the user opens settings
		// or leaves the activity.
		if(!isOPen(this)){
			dialogGPS();
		}
		// Location updates start even while the GPS dialog is showing; onActivityResult re-checks
		// the provider after the settings screen returns.
		changeLocationType();
		
		// Needed by showGPSWindowManager and every place that removes the overlay.
		mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// The location source is set, but positions come from changeLocationType, not from the
		// map's own my-location layer, which stays disabled.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
		aMap.setOnMapClickListener(this);
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnCameraChangeListener(this);
		
	}

	private void ininView() {

		mLl_type = (LinearLayout) findViewById(R.id.ll_type);
		mRl_gps_walk = (RelativeLayout) findViewById(R.id.rl_gps_walk);
		mRl_gps_walk.setOnClickListener(this);

		mRl_gps_run = (RelativeLayout) findViewById(R.id.rl_gps_run);
		mRl_gps_run.setOnClickListener(this);
		mRl_gps_cycling = (RelativeLayout) findViewById(R.id.rl_gps_cycling);
		mRl_gps_cycling.setOnClickListener(this);
		mRl_gps_drive = (RelativeLayout) findViewById(R.id.rl_gps_drive);
		mRl_gps_drive.setOnClickListener(this);
		
		mIv_gps_walk = (ImageView) findViewById(R.id.iv_gps_walk);

		mIv_gps_run = (ImageView) findViewById(R.id.iv_gps_run);
		mIv_gps_cycling = (ImageView) findViewById(R.id.iv_gps_cycling);
		mIv_gps_drive = (ImageView) findViewById(R.id.iv_gps_drive);
		
		mLl_gps = (LinearLayout) findViewById(R.id.ll_gps);
		mIv_gps_level= (ImageView) findViewById(R.id.iv_gps_level);

		mTv_start_btn = (TextView) findViewById(R.id.tv_start_btn);
		
		mTv_start_btn.setOnClickListener(this);
		
		mIv_start_music = (ImageView) findViewById(R.id.iv_start_music);
		
		mIv_start_music.setOnClickListener(this);
		
		mIv_myposition = (ImageView) findViewById(R.id.iv_myposition);
		
		mIv_myposition.setOnClickListener(this);

		mRl_stepCounter_walkStart = (RelativeLayout) findViewById(R.id.rl_stepCounter_walkStart);
		
		// checkSex is false for any sex value other than "1", including null, so those users get
		// the woman-styled start, walk and music drawables. Walk is the initially selected type,
		// matching sportType "1".
		if(!checkSex()){
			mTv_start_btn.setBackgroundResource(R.drawable.gps_backgroun_circle_woman);
			mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_clicked_woman);
			mIv_start_music.setBackgroundResource(R.drawable.gps_start_music_woman);
		}

	}

	private Marker currentPositionmarker = null;

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

		// Removing the status listener, the updates and the proxy together means no callback can
		// arrive after this. Nulling the field makes repeated calls harmless, which matters
		// because onStop, onDestroy, openGPS and both start paths all call it.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeGpsStatusListener(statusListener);
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;

	}

	@Override
	public void onClick(View v) {
		
		// Each sport-type case stores its code and highlights only its own icon, using the
		// sex-specific selected drawable. The other three icons always get the man-styled
		// unselected drawable.
		switch (v.getId()) {
		// 步行
		case R.id.rl_gps_walk:
			sportType = "1";
			if(!checkSex()){
				mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_clicked_woman);
			}else{
				mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_clicked_man);
			}
			
			mIv_gps_run.setBackgroundResource(R.drawable.gps_run_unclick_man);

			mIv_gps_cycling.setBackgroundResource(R.drawable.gps_cycling_unclick_man);

			mIv_gps_drive.setBackgroundResource(R.drawable.gps_drive_unclick_man);

			break;
		// 跑步
		case R.id.rl_gps_run:

			sportType = "2";
			mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_unclick_man);
			if(!checkSex()){
				mIv_gps_run.setBackgroundResource(R.drawable.gps_run_clicked_woman);
			}else{
				mIv_gps_run.setBackgroundResource(R.drawable.gps_run_clicked_man);
			}
			
			mIv_gps_cycling.setBackgroundResource(R.drawable.gps_cycling_unclick_man);

			mIv_gps_drive.setBackgroundResource(R.drawable.gps_drive_unclick_man);

			break;

		// 自行车
		case R.id.rl_gps_cycling:

			sportType = "3";
			
			mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_unclick_man);
			mIv_gps_run.setBackgroundResource(R.drawable.gps_run_unclick_man);
			if(!checkSex()){
				mIv_gps_cycling.setBackgroundResource(R.drawable.gps_cycling_clicked_woman);
			}else{
				mIv_gps_cycling.setBackgroundResource(R.drawable.gps_cycling_clicked_man);
			}
			

			mIv_gps_drive.setBackgroundResource(R.drawable.gps_drive_unclick_man);

			break;
		// 开车
		case R.id.rl_gps_drive:
			sportType = "4";
			mIv_gps_walk.setBackgroundResource(R.drawable.gps_walk_unclick_man);
			mIv_gps_run.setBackgroundResource(R.drawable.gps_run_unclick_man);
			mIv_gps_cycling.setBackgroundResource(R.drawable.gps_cycling_unclick_man);
			if(!checkSex()){
				mIv_gps_drive.setBackgroundResource(R.drawable.gps_drive_clicked_woman);
			}else{
				mIv_gps_drive.setBackgroundResource(R.drawable.gps_drive_clicked_man);
			}
			

			break;

		// 开始计步
		case R.id.tv_start_btn:

			// Uses the same 150 threshold as the weakest signal icon. For example, satellites with
			// SNR 40, 50 and 70 give 160, so the step-count screen opens directly; 30 and 60 give
			// 90, so the warning overlay appears instead.
			if(totol < 150){
				showGPSWindowManager();
			}else{
				// Updates are stopped before the next screen starts; onRestart re-registers them
				// when the user comes back.
				deactivate();
				Intent inten = new Intent(GPSLineActivity.this,GPSStepCountActivity.class);
				inten.putExtra("sportType", sportType);
				// With no fix yet, the fallback point is stored into currentLatLonPoint itself, so
				// it is reused later as if it were a fix.
				if(currentLatLonPoint == null){
					currentLatLonPoint = new LatLonPoint(ConstantsQ.NANJING.latitude, ConstantsQ.NANJING.longitude);
				}
				inten.putExtra("latitude", currentLatLonPoint.getLatitude());
				inten.putExtra("longitude", currentLatLonPoint.getLongitude());
				
				inten.putExtra("playPosition", playPosition);
				startActivity(inten);
			}
			
			break;
			
		case R.id.iv_myposition:
			
			// A real or earlier fallback point zooms to 16; with none, the fallback point is
			// stored and shown at the wider zoom 12.
			if(currentLatLonPoint != null){
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()), 16));
			}else{
				currentLatLonPoint = new LatLonPoint(ConstantsQ.NANJING.latitude, ConstantsQ.NANJING.longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()), 12));
			}
			
			break;
			
		case R.id.iv_start_music:
			
			// Location stops while choosing music; the chosen playPosition returns through
			// onActivityResult with request code 1.
			deactivate();
			Intent intent  = new Intent(GPSLineActivity.this,ChooseMusicActivity.class);
			startActivityForResult(intent, 1);
			
			break;
			
		// This case and the next are clicks inside the warning overlay; the flag is cleared so
		// back-key and onDestroy handling do not try to remove the view again.
		case R.id.iv_goback:
			GPSWindowIsShow = false;
			mWm.removeView(gps_layout);
			break;
			
		// Starts anyway from the overlay despite a weak signal, using the same extras as the
		// direct path above.
		case R.id.bt_startStepCount:
			GPSWindowIsShow = false;
			mWm.removeView(gps_layout);
			deactivate();
			Intent inten = new Intent(GPSLineActivity.this,GPSStepCountActivity.class);
			inten.putExtra("sportType", sportType);
			if(currentLatLonPoint == null){
				currentLatLonPoint = new LatLonPoint(ConstantsQ.NANJING.latitude, ConstantsQ.NANJING.longitude);
			}
			inten.putExtra("latitude", currentLatLonPoint.getLatitude());
			inten.putExtra("longitude", currentLatLonPoint.getLongitude());
			
			inten.putExtra("playPosition", playPosition);
			startActivity(inten);
			
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

		mapView.onPause();
	}

	/**
	 * Location updates stop while the screen is hidden; onRestart registers them again through
	 * changeLocationType.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// onStart is not overridden, so only onRestart (after a stop) turns updates back on, while
		// onCreate handles the first start.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		System.out.println("GPSLineActivity onDestroy..................");
		// A view added directly to WindowManager is not removed with the activity, so it is
		// detached here first if still shown.
		if (GPSWindowIsShow) {
			GPSWindowIsShow = false;
			mWm.removeViewImmediate(gps_layout);
		}
		super.onDestroy();
		deactivate();
		mapView.onDestroy();

	}

	/**
	 * Reads satellite data only on GPS_EVENT_SATELLITE_STATUS and turns it into one of three
	 * signal icons; other events are ignored.
	 */
	private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {

		public void onGpsStatusChanged(int event) {
			if (mAMapLocationManager == null) {
				return;
			}
			// Asks the proxy for a fresh status snapshot on each event; a null snapshot ends the
			// callback with totol unchanged.
			GpsStatus status = mAMapLocationManager.getGpsStatus(null); // 取当前状态
			if (status == null) {
				return;
			}
			switch (event) {
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				int maxSatellites = status.getMaxSatellites();
				Iterator<GpsSatellite> it = status.getSatellites().iterator();

				// 累加各卫星信噪比作为信号强度
				int count = 0;
				// totol is reset per event, so it reflects only the latest satellite snapshot and
				// never accumulates across events.
				totol = 0;
				// count stops the iteration once it exceeds the reported maximum satellite count.
				while (it.hasNext() && count <= maxSatellites) {
					GpsSatellite s = it.next();
					totol += s.getSnr();
					count++;
				}
				// Bands: below 150 gives level3, 150 up to 350 gives level2, and 350 or more gives
				// level1. A sum of 160 lands in the middle band.
				if(totol < 150){
					mIv_gps_level.setBackgroundResource(R.drawable.gps_signal_level3_man);
				}else if(totol < 350){
					mIv_gps_level.setBackgroundResource(R.drawable.gps_signal_level2_man);
				}else{
					mIv_gps_level.setBackgroundResource(R.drawable.gps_signal_level1_man);
				}
				break;

			}
		}

	};

	/**
	 * Summed SNR of the latest satellite snapshot, written by statusListener and read by the start
	 * button; it stays 0 until the first status event.
	 */
	float totol = 0;

	/**
	 * These four platform-style callbacks are empty; fixes arrive through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		System.out.println("位置变化了......."+(aLocation != null ? aLocation.getProvider() : null));
		// Only fixes whose error code is 0 are used. The first such fix after positionCount was
		// reset moves the camera to zoom 16 and replaces any previous marker, so at most one
		// position marker exists.
		if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0 && positionCount == 0) {
			positionCount++;
			currentLatLonPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation.getLatitude(),aLocation.getLongitude()), 16));
			if (currentPositionmarker != null) {
				currentPositionmarker.destroy();
			}
			MarkerOptions positionmarkerOptions = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_current_position))
					.position(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()));
			currentPositionmarker = aMap.addMarker(positionmarkerOptions);
			
		}else if(aLocation != null && aLocation.getAMapException().getErrorCode() == 0){
			currentLatLonPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());			
		}

	}

	/**
	 * 打开GPS设置
	 * @param context
	 */
	public final void openGPS(Context context) {
		// Updates stop before leaving for system settings; request code 0 brings control back to
		// onActivityResult.
		deactivate();
		
		CustomToast.getInstance(getApplicationContext()).showToast("请开启GPS");
		
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 comes from the GPS settings screen; if GPS is still off, the dialog is shown
		// again, repeating until GPS is on or the user cancels.
		if (requestCode == 0) {
			if(!isOPen(this)){
				dialogGPS();
			}
		}else if(requestCode == 1){
			
			// data is read only on RESULT_OK, so a cancelled music choice keeps the previous
			// playPosition.
			if (resultCode == RESULT_OK) {
				playPosition = data.getIntExtra("playPosition", 0);
				System.out.println("onActivityResult......................................................");
			}
		}
	}
	
	/**
	 * 返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the warning overlay is shown, back closes only the overlay and the event is
		// consumed; otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && GPSWindowIsShow) {
			GPSWindowIsShow = false;
			mWm.removeView(gps_layout);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	/** 弹出窗体和布局 */
	public WindowManager mWm;
	public WindowManager.LayoutParams mWparams;
	public RelativeLayout gps_layout;
	/**
	 * True between showGPSWindowManager and any removal of gps_layout; every removal path clears
	 * it so the view is never removed twice.
	 */
	private boolean GPSWindowIsShow = false;
	
	@SuppressLint("InflateParams")
	private void showGPSWindowManager(){
			// A fresh layout is inflated on every call, so gps_layout always points to the view
			// currently attached.
			GPSWindowIsShow = true;
			gps_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.win_gps,null);
			Button startStep = (Button)gps_layout.findViewById(R.id.bt_startStepCount);
			if(!checkSex()){
				startStep.setBackgroundResource(R.drawable.gps_bt_backgroun_woman);
			}
			startStep.setOnClickListener(this);
			ImageView iv_goback = (ImageView)gps_layout.findViewById(R.id.iv_goback);
			iv_goback.setOnClickListener(this);
			/** 设置窗体 */
			mWparams = new WindowManager.LayoutParams();
			// The overlay is sized to the full screen reported by BodyBuildingUtil, covering the
			// map and panels.
			mWparams.width = BodyBuildingUtil.getScreen_With(this);
			mWparams.height = BodyBuildingUtil.getScreen_Height(this);
			mWparams.format = 1;
			mWparams.windowAnimations = android.R.style.Animation_InputMethod;
			mWm.addView(gps_layout, mWparams);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		
		// Map taps toggle the four panels together, each with its matching hide or show animation;
		// the ll_gps visibility decides the direction.
		if (mLl_gps.getVisibility() == View.VISIBLE) {

			// From the first hide onward, camera movements may also collapse the panels via
			// onCameraChange.
			isFirstIn = false;
			
			mRl_stepCounter_walkStart.setVisibility(View.GONE);
			mRl_stepCounter_walkStart.startAnimation(AnimationUtils.loadAnimation(GPSLineActivity.this,R.anim.walkinfo_panel_hide));
			
			mLl_type.setVisibility(View.GONE);
			mLl_type.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_uphide));
			
			mLl_gps.setVisibility(View.GONE);
			mLl_gps.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_uphide));
			
			mIv_start_music.setVisibility(View.GONE);
			mIv_start_music.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_hide));

		} else {

			mLl_type.setVisibility(View.VISIBLE);
			mLl_type.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_upshow));
			
			mLl_gps.setVisibility(View.VISIBLE);
			mLl_gps.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_upshow));
			
			mRl_stepCounter_walkStart.setVisibility(View.VISIBLE);
			mRl_stepCounter_walkStart.startAnimation(AnimationUtils.loadAnimation(GPSLineActivity.this,R.anim.walkinfo_panel_show));
			
			mIv_start_music.setVisibility(View.VISIBLE);
			mIv_start_music.startAnimation(AnimationUtils.loadAnimation(GPSLineActivity.this,R.anim.walkinfo_panel_show));

		}
		
	}
	
	/**
	 * 判断GPS是否打开
	 * @param context
	 * @return
	 */
	public boolean isOPen(Context context) {
			// Checks only the GPS provider, so network-based location being available still counts
			// as off.
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			return gps;	
	}
	
	private Dialog diaLogger;

	@SuppressLint("InflateParams")
	protected void dialogGPS() {
		diaLogger = new Dialog(GPSLineActivity.this,R.style.Theme_no_back_dialog);
		LayoutInflater inflater = (LayoutInflater) GPSLineActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_exit_meetwalk, null);
		ImageView mImageTitle = (ImageView) view.findViewById(R.id.title_img);
		mImageTitle.setVisibility(View.INVISIBLE);
		
		TextView mTextViewOne = (TextView) view.findViewById(R.id.dialog_exit_text1);
		TextView mTextViewTwo = (TextView) view.findViewById(R.id.dialog_exit_text2);
		mTextViewOne.setText("必须打开GPS才能使用全部功能!");
		mTextViewTwo.setText("");
		diaLogger.setContentView(view);
		// Not cancelable, so the user must choose: OK dismisses and opens settings, Cancel
		// dismisses and finishes the activity.
		diaLogger.setCancelable(false);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView ok = (TextView) view.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diaLogger.dismiss();
				openGPS(GPSLineActivity.this);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diaLogger.dismiss();
				finish();
			}
		});
		diaLogger.show();

	}

	@Override
	protected void onRestart() {
		
		// Re-arms the first-in guard so the recentering animation below does not hide the panels.
		isFirstIn = true;
		
		// Starts from baseLat/baseLng rather than the previous fix; the first fix after
		// positionCount is reset below recenters the camera again.
		currentLatLonPoint = new LatLonPoint(baseLat, baseLng);
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()), 16));
		
		// Re-registers the GPS updates and status listener that onStop removed through deactivate.
		changeLocationType();
		
		positionCount = 0;
		
		System.out.println("onRestart......................................................");
		
		super.onRestart();
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		
		// Only hides, never shows. Once isFirstIn is false, any camera change, including the ones
		// animated by fixes or the position button, collapses visible panels.
		if (mLl_gps.getVisibility() == View.VISIBLE && !isFirstIn) {

			mRl_stepCounter_walkStart.setVisibility(View.GONE);
			mRl_stepCounter_walkStart.startAnimation(AnimationUtils.loadAnimation(GPSLineActivity.this,R.anim.walkinfo_panel_hide));
			
			mLl_type.setVisibility(View.GONE);
			mLl_type.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_uphide));
			
			mLl_gps.setVisibility(View.GONE);
			mLl_gps.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_uphide));
			
			mIv_start_music.setVisibility(View.GONE);
			mIv_start_music.startAnimation(AnimationUtils.loadAnimation( GPSLineActivity.this, R.anim.walkinfo_panel_hide));

		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		
	}

	@Override
	public void onMapLoaded() {
		// Centers on a fix if one arrived before the map finished loading at zoom 16, otherwise on
		// baseLat/baseLng at zoom 12.
		if(currentLatLonPoint != null){
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()), 16));
		}else{
			currentLatLonPoint = new LatLonPoint(baseLat, baseLng);
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLonPoint.getLatitude(),currentLatLonPoint.getLongitude()), 12));
		}
	}
	
	/**
	 * 检查性别
	 */
	private boolean checkSex(){
		boolean isMen = true;
		// Returns true only when the stored sex is exactly "1"; null, empty or any other value
		// returns false.
		if(BodyBuildingUtil.mLoginEntity.getSex() != null && !BodyBuildingUtil.mLoginEntity.getSex().equals("") && BodyBuildingUtil.mLoginEntity.getSex().equals("1")){
			isMen = true;
		}else{
			isMen = false;
		}
		return isMen;
	}
	
	private void changeLocationType(){
		// Destroys any previous proxy first, so repeated calls from onCreate and onRestart keep a
		// single update registration.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Requests GPS fixes with a 5000 ms minimum interval and a 31 m minimum distance,
		// delivered to onLocationChanged(AMapLocation).
		mAMapLocationManager.requestLocationData(LocationManager.GPS_PROVIDER, 5000, 31, this);
		mAMapLocationManager.addGpsStatusListener(statusListener);
	}



}
