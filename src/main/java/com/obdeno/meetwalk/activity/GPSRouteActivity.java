/*
 * Shows one recorded exercise route on an AMap map and lets the user save it, attach photos to it
 * and share it. Route points come from the launching intent, or, when a gps_id extra is given,
 * from GPSPositionDao on a background thread and, if that returns nothing, from server request
 * 6310; the route is drawn in onMapLoaded and again in the 6310 reply. Saving first asks the
 * server for joinable targets (5312), lets the user pick one or none, then sends the record (5407)
 * and copies it into the local database; offline, the user can choose to write it to
 * DataBaseManager instead. Sharing fits the camera to the route, saves a map screenshot, uploads
 * the chosen photos one after another through mHandler, sends their server paths (5309) and opens
 * MoodShareActivity. Every network reply arrives in onPostHandle, keyed by the request number it
 * was sent with.
 */
package com.obdeno.meetwalk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodShareActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.ChatUploadImg;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.net.HttpSubmitForm;
import com.ixlavik.bodybuilding.share.ShareModel;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.ixlavik.bodybuilding.view.XListView;
import com.ixlavik.bodybuilding.view.dialog.JoinClubDialog;
import com.obdeno.meetwalk.db.GPSPositionDao;
import com.obdeno.meetwalk.db.GPSPositionModule;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GpsData;
import com.obdeno.meetwalk.db.PhoneDataServiceReturn;
import com.obdeno.meetwalk.db.SportRecordData;
import com.obdeno.meetwalk.model.GPSRouteHisInfo;
import com.obdeno.meetwalk.model.JoinTargetServiceReturn;
import com.obdeno.meetwalk.model.RouteLinePhoto;
import com.obdeno.meetwalk.model.SaveRouteResult;
import com.obdeno.meetwalk.model.SubRouteLinePhoto;
import com.obdeno.meetwalk.model.TargetModel;
import com.mimetra.rtring_c.utils.ToolKits;
import com.obdeno.meetwalk.util.StringUtil;
import com.obdeno.meetwalk.util.route.Routine;
import com.mimetra.rtring_c.logic.model.PositionServiceReturnValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receives the map-loaded callback, which starts the drawing, and every button click, dispatched
 * by view id in onClick.
 */
public class GPSRouteActivity extends BaseActivity implements AMap.OnMapLoadedListener,View.OnClickListener {
	protected boolean		isSporting			= false;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Read only in init; while it is false, the first photo slot is shown whenever there are route
	 * photos to choose from.
	 */
	private boolean	reEditRoute	= false;
	
	private ImageView		mIv_goback;
	private LinearLayout	mLl_imgs;
	private TextView		mTv_share_laber;
	private RelativeLayout	mRl_pic1;
	private RelativeLayout	mRl_pic2;
	private RelativeLayout	mRl_pic3;
	private RelativeLayout	mRl_pic4;
	private ImageView		mIm_pic1;
	private ImageView		mIm_pic2;
	private ImageView		mIm_pic3;
	private ImageView		mIm_pic4;
	private ImageView		mRemove1;
	private ImageView		mRemove2;
	private ImageView		mRemove3;
	private ImageView		mRemove4;
	private RelativeLayout mRl_save_bt;
	private LinearLayout mRl_share_bt;
	private TextView		mTv_sport_km;
	private TextView		mTv_sport_time;
	/**
	 * Number of photos picked for sharing, from 0 to 4; showPic switches on it to lay out the four
	 * slots. onActivityResult adds one per picked photo and each remove button takes one away.
	 */
	private int				choosePic	= 0;
	/**
	 * Count of sharephotos already uploaded, which is also the index of the next one to upload. It
	 * is never reset, so a second share tap resumes after the last finished upload, and
	 * setDeleteImageViewShow hides the remove button of every uploaded slot.
	 */
	private int				uploadCount	= 0;
	private TextView		mTv_donotsave;
	private TextView		mTv_dosave;
	private TextView		mTv_doshare;
	/**
	 * Replaced in onCreate by the "sportType" intent extra and sent with both the server record
	 * and the local record.
	 */
	private String sportType="1";
	/**
	 * Route points in recorded order: index 0 is the start marker and the last index is the end
	 * marker. Latitude and longitude are stored as strings and parsed again wherever they are
	 * used.
	 */
	private List<GPSPositionModule>	gpsPositionModules;
	/**
	 * sportLines holds the coloured segments of the whole route; sportLines1 holds the single wide
	 * line laid over the middle half. startMark recreates both, so it must run before
	 * startMarkWalkPath.
	 */
	private List<PolylineOptions> sportLines;
	private List<PolylineOptions> sportLines1;
	/**
	 * photoLocPaths holds every photo passed in with the route; sharephotos holds the ones picked,
	 * in slot order. In photoLocPaths a urlPath of "1" marks a picked photo; in sharephotos an
	 * upload replaces urlPath with the server path.
	 */
	private List<RouteLinePhoto>	photoLocPaths;
	private List<RouteLinePhoto>	sharephotos;
	/**
	 * Body weight in kilograms, used only for the calorie figure stored after a save; 65 is kept
	 * unless the login entity has a weight.
	 */
	float weight=65;
	private String					share_1		= "";
	private String					share_2		= "";
	/**
	 * A non-empty gps_id marks a route that already exists on the server; a successful save (5407)
	 * sets it from the reply, and the share URL carries it.
	 */
	private String					holdDay		= "1";
	private String					gps_id		= "";
	private HttpManger				http;
	private List<GpsData> gpsDatas;
	/**
	 * Sixteen ARGB colours; startMarkWalkPath steps an index up and down through them to colour
	 * single segments in the middle half of the route.
	 */
	private int[] lineCols={0xFFFF0101,0xFFFF2400,0xFFFF4901,0xFFFF6101,0xFFFF7901,0xFFFF8401,0xFFFFA801,0xFFFFCC01,0xFFFFF001,
			0xFFD2FF01,0xFFC0FF01,0xFF7FFF01,0xFF26FF02,0xFF00FF00,0xFF0CE80C,0xFF08B20C
			};
	/**
	 * Set only by the "save with target" button; it decides whether the saved record carries a
	 * target and team id and which share URL gotoSharePage builds.
	 */
	private boolean saveToTraget=false;
	private XListView listView;
	private Dialog diaLogger;
	private Dialog targetDiaLogger;
	private List<TargetModel> targets;
	private MyAdapter myAdapter;
	/**
	 * Finish time text captured in onCreate for a route that is not yet saved; stays empty for a
	 * saved route, so the date fields of the local copy are then not set.
	 */
	private String finishGPSData="";
	/**
	 * Receives the HttpSubmitForm result of each photo upload: 10000 carries a ChatUploadImg on
	 * success, 10001 signals a failure.
	 */
	Handler					mHandler	= new Handler() {
											public void handleMessage(
													Message msg) {
												switch (msg.what) {
												case 10000:

													ChatUploadImg uploadImg = (ChatUploadImg) msg.obj;
													// The counter is raised before indexing, so
													// uploadCount - 1 is the photo that just finished.
													// Each success starts the next upload until all
													// sharephotos are done, then saveSportImages sends
													// the collected paths; with three photos the chain
													// is upload 0, 1, 2, then saveSportImages.
													uploadCount++;
													sharephotos
															.get(uploadCount - 1)
															.setUrlPath(
																	uploadImg
																			.getPicpath());
													if (sharephotos.size() > uploadCount) {
														uploadImages(uploadCount);
													} else {
														saveSportImages();
													}
													break;
												// A failed upload stops the chain and only closes
												// the dialog and shows a toast; uploadCount still
												// points at the failed photo, so the next share tap
												// retries it.
												case 10001:
													if (loadingDialog != null
															&& loadingDialog
																	.isShowing()) {
														loadingDialog.dismiss();
													}
													CustomToast
															.getInstance(
																	GPSRouteActivity.this)
															.showToast(
																	getResources()
																			.getString(
																					R.string.gpsline_save_pic));
													break;
												}
												super.handleMessage(msg);
											};
										};
	protected boolean isLocationed = false;
	/**
	 * Index into targets of the target the user picked; it starts at 0, so the first target is
	 * preselected when the list arrives.
	 */
	private int chooseposition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_sport_line);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
		http = new HttpManger(this, bHandler, this);
		// aMap is always null on creation; setUpMap registers the load listener that later draws
		// the route.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		gps_id=getIntent().getStringExtra("gps_id");
		share_1=getIntent().getStringExtra("share_1");
		share_2=getIntent().getStringExtra("share_2");
		sportType=getIntent().getStringExtra("sportType");
		gpsPositionModules = new ArrayList<GPSPositionModule>();
		// The positions arrive as a serialized Object[] and are copied one by one into the list; a
		// missing extra leaves the list empty, so onMapLoaded draws nothing.
		Object[] gpsPositionModulesArray = (Object[]) getIntent()
				.getSerializableExtra("gpsPositionModules");
		if (gpsPositionModulesArray != null) {
			for (int i = 0; i < gpsPositionModulesArray.length; i++) {
				GPSPositionModule bean = (GPSPositionModule) gpsPositionModulesArray[i];
				gpsPositionModules.add(bean);
			}
		}
		photoLocPaths = new ArrayList<RouteLinePhoto>();
		sharephotos = new ArrayList<RouteLinePhoto>();
		Object[] photoLocPathsArray = (Object[]) getIntent()
				.getSerializableExtra("photoLocPaths");
		if (photoLocPathsArray != null) {
			for (int i = 0; i < photoLocPathsArray.length; i++) {
				RouteLinePhoto bean = (RouteLinePhoto) photoLocPathsArray[i];
				photoLocPaths.add(bean);
			}
		}
		// init must run after photoLocPaths is filled because it reads its size to decide whether
		// the first photo slot appears.
		init();
		// 已保存的轨迹：先从本地数据库读取轨迹点，没有则向服务器请求
		if (StringUtil.isNotEmpty(gps_id)) {
			// A saved route can only be shared, so the save buttons are swapped for the share
			// buttons.
			mRl_save_bt.setVisibility(View.GONE);
			mRl_share_bt.setVisibility(View.VISIBLE);
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					gpsPositionModules=GPSPositionDao.getInstance(GPSRouteActivity.this).getGPSLinePositions(gps_id);
					// This runs on a background thread. Drawing happens in the 6310 reply or in
					// onMapLoaded, which runs again here if the map loaded first.
					if(gpsPositionModules == null || gpsPositionModules.size() <= 0){
						getHisPositions();						
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// onPostExecute runs on the UI thread, so the redraw can use the map; when the
					// map has not loaded yet, the load callback does the drawing instead.
					if (mapLoaded) {
						onMapLoaded();
					}
				}
				
			}.execute();
		} else {
			// For a new route the last point becomes baseLat and baseLng.
			if(gpsPositionModules!=null&&gpsPositionModules.size()>0){
				baseLat=Double.parseDouble(gpsPositionModules.get(gpsPositionModules.size()-1).getLat());
				baseLng=Double.parseDouble(gpsPositionModules.get(gpsPositionModules.size()-1).getLng());
			}
			if(StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getWeight())){
				weight=Float.parseFloat(BodyBuildingUtil.mLoginEntity.getWeight());
			}
			// The pattern yields 20 characters when every field has its full two or four digits,
			// "yyyy年MM月dd日 HH时mm分ss"; after a save the first 11 become the finish date and
			// characters 12 to 17, "HH时mm分", the finish time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss");
			finishGPSData=sdf.format(new Date()).substring(0, 20);
		}
	}

	/**
	 * Asks the server for the points of gps_id; runs on the background thread of onCreate, and the
	 * reply (6310) is handled in onPostHandle.
	 */
	private void getHisPositions() {
		HashMap<String, String> map = new HashMap<String, String>();
		checkLoginInfo();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("gps_id", gps_id);
		http.httpRequest(6310, map, false,
				PositionServiceReturnValue.class, true, false);
	}

	private void subGPSData() {
		checkLoginInfo();
		gpsDatas = GPSRunDao.getInstance(GPSRouteActivity.this)
				.getGPSRunPhoneDataInfo(BodyBuildingUtil.mLoginEntity.getUserId());
		if (gpsDatas.size()>0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
			map.put("cityCode", baseCityCode);
			map.put("longitude", baseLng+"");
			map.put("latitude", baseLat+"");
			map.put("gpsData", (new Gson()).toJson(gpsDatas));
			http.httpRequest(6025, map, false,
					PhoneDataServiceReturn.class, false, false);
		}
	}
	
	/**
	 * Binds the views, fills distance and duration from the intent extras and hides every photo
	 * slot except possibly the first.
	 */
	private void init() {
		mTv_sport_km=(TextView) findViewById(R.id.tv_sport_km);
		mTv_sport_km.setText(getIntent().getStringExtra("sportDistance"));
		mTv_sport_time=(TextView) findViewById(R.id.tv_sport_time);
		mTv_sport_time.setText(getIntent().getStringExtra("sportTime"));
		mTv_doshare=(TextView) findViewById(R.id.tv_doshare);
		mTv_doshare.setOnClickListener(this);
		mTv_donotsave=(TextView) findViewById(R.id.tv_donotsave);
		mTv_donotsave.setOnClickListener(this);
		mTv_dosave=(TextView) findViewById(R.id.tv_dosave);
		mTv_dosave.setOnClickListener(this);
		// 分享轨迹的布局是否显示
		mRl_share_bt=(LinearLayout) findViewById(R.id.rl_share_bt);
		// 保存轨迹
		mRl_save_bt=(RelativeLayout) findViewById(R.id.rl_save_line_bt);
		mIv_goback = (ImageView) findViewById(R.id.iv_goback);
		mIv_goback.setOnClickListener(this);
		mLl_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
		mTv_share_laber = (TextView) findViewById(R.id.tv_share_laber);
		mRl_pic1 = (RelativeLayout) findViewById(R.id.rl_pic1);
		mRl_pic2 = (RelativeLayout) findViewById(R.id.rl_pic2);
		mRl_pic3 = (RelativeLayout) findViewById(R.id.rl_pic3);
		mRl_pic4 = (RelativeLayout) findViewById(R.id.rl_pic4);
		mIm_pic1 = (ImageView) findViewById(R.id.im_pic1);
		mIm_pic2 = (ImageView) findViewById(R.id.im_pic2);
		mIm_pic3 = (ImageView) findViewById(R.id.im_pic3);
		mIm_pic4 = (ImageView) findViewById(R.id.im_pic4);
		mRemove1 = (ImageView) findViewById(R.id.remove1);
		mRemove2 = (ImageView) findViewById(R.id.remove2);
		mRemove3 = (ImageView) findViewById(R.id.remove3);
		mRemove4 = (ImageView) findViewById(R.id.remove4);
		mIm_pic1.setOnClickListener(this);
		mIm_pic2.setOnClickListener(this);
		mIm_pic3.setOnClickListener(this);
		mIm_pic4.setOnClickListener(this);
		mRemove1.setOnClickListener(this);
		mRemove2.setOnClickListener(this);
		mRemove3.setOnClickListener(this);
		mRemove4.setOnClickListener(this);
		if (photoLocPaths.size() > 0&&!reEditRoute) {
			mRl_pic1.setVisibility(View.VISIBLE);
			mIm_pic1.setBackgroundResource(R.drawable.add_pic2);
		} else {
			mRl_pic1.setVisibility(View.GONE);
		}
		mRl_pic2.setVisibility(View.GONE);
		mRl_pic3.setVisibility(View.GONE);
		mRl_pic4.setVisibility(View.GONE);
		mTv_share_laber.setText(share_2);
		// Any sex value other than "1", including null or empty, gives the three buttons the
		// alternate backgrounds.
		if (BodyBuildingUtil.mLoginEntity.getSex() == null
				|| BodyBuildingUtil.mLoginEntity.getSex().equals("")
				|| !BodyBuildingUtil.mLoginEntity.getSex().equals("1")) {
			mTv_doshare.setBackgroundResource(R.drawable.bg_shareline_woman_bt);
			mTv_donotsave.setBackgroundResource(R.drawable.gps_bt_backgroun_woman);
			mTv_dosave.setBackgroundResource(R.drawable.gps_bt_backgroun_woman);
		}
		
		
	}

	/**
	 * Turns off the map controls and the location dot, so the map shows only the drawn route; the
	 * transparent circle colours leave no accuracy ring if the dot is ever shown.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_current_position_man));//设置定位图标

		myLocationStyle.radiusFillColor(this.getResources().getColor(
					android.R.color.transparent));//设置圆形的填充颜色
		myLocationStyle.strokeWidth(10);//设置圆形的边框粗细
		myLocationStyle.strokeColor(this.getResources().getColor(android.R.color.transparent));//设置圆形的边框颜色
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(false);// 设置为false表示不显示定位蓝点

		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.tv_donotsave:
			finish();
			break;
		case R.id.tv_dosave:
			// With a network the target list is fetched first; its reply decides whether the
			// target dialog or the direct save follows.
			if (isNetworkAvailable(this)) {
				// 保存轨迹到我的运动记录
				getTargets();
			}else {
				// Offline, "是" writes the record to the local database and closes the screen,
				// while "否" only shows a toast and leaves the route unsaved on screen.
				JoinClubDialog dialog = new JoinClubDialog(this,R.style.dialog_exit,"当前检测无网络,\n是否缓存运动记录,\n待网络恢复时提交？","1","否","是",new JoinClubDialog.JoinClubListener() {
					
					@Override
					public void refreshPriorityUI(String mButtonIndex) {
						if (mButtonIndex.equals("join_club_ok")) {
							saveToLocal();
							CustomToast.getInstance(getApplicationContext()).showToast("保存成功");
							finish();
						}else if (mButtonIndex.equals("join_club_cancel")) {
							CustomToast.getInstance(getApplicationContext())
							.showToast("请开启网络后保存或者不保存此次轨迹");
						}
					}
				});
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				dialog.show();
			}
			break;
		case R.id.im_pic1:
		case R.id.im_pic2:
		case R.id.im_pic3:
		case R.id.im_pic4:
			// Opens the picker only while unpicked photos remain. The list adds each photo and
			// drops it again when it matches a picked one by local path, so with photos A, B, C
			// and B picked the picker gets A and C.
			if (photoLocPaths.size() - sharephotos.size() > 0) {
				Intent toSeclect = new Intent(this, SelectPicActivity.class);
				List<RouteLinePhoto> newphotoLocPaths = new ArrayList<RouteLinePhoto>();
				for (int i = 0; i < photoLocPaths.size(); i++) {
					newphotoLocPaths.add(photoLocPaths.get(i));
					for (int j = 0; j < sharephotos.size(); j++) {
						if (photoLocPaths.get(i).getLocPath()
								.equals(sharephotos.get(j).getLocPath())) {
							newphotoLocPaths.remove(newphotoLocPaths.size() - 1);
						}
					}
				}
				toSeclect.putExtra("photoLocPaths",
						newphotoLocPaths.toArray());
				toSeclect.putExtra("choosePic", choosePic);
				// Request code 99 is matched in onActivityResult to add the picked photos.
				startActivityForResult(toSeclect, 99);
			}
			break;
		case R.id.remove1:
			// Removing slot one clears the "1" mark of the matching original so the picker offers
			// it again, then drops it from sharephotos; showPic redraws from the list, so later
			// photos move up one slot.
			choosePic--;
			for (int i = 0; i < photoLocPaths.size(); i++) {
				if (photoLocPaths.get(i).getLocPath()
						.equals(sharephotos.get(0).getLocPath())) {
					photoLocPaths.get(i).setUrlPath("");
				}
			}
			sharephotos.remove(0);
			showPic();
			break;
		case R.id.remove2:
			choosePic--;
			for (int i = 0; i < photoLocPaths.size(); i++) {
				if (photoLocPaths.get(i).getLocPath()
						.equals(sharephotos.get(1).getLocPath())) {
					photoLocPaths.get(i).setUrlPath("");
				}
			}
			sharephotos.remove(1);
			showPic();
			break;
		case R.id.remove3:
			choosePic--;
			for (int i = 0; i < photoLocPaths.size(); i++) {
				if (photoLocPaths.get(i).getLocPath()
						.equals(sharephotos.get(2).getLocPath())) {
					photoLocPaths.get(i).setUrlPath("");
				}
			}
			sharephotos.remove(2);
			showPic();
			break;
		case R.id.remove4:
			choosePic--;
			for (int i = 0; i < photoLocPaths.size(); i++) {
				if (photoLocPaths.get(i).getLocPath()
						.equals(sharephotos.get(3).getLocPath())) {
					photoLocPaths.get(i).setUrlPath("");
				}
			}
			sharephotos.remove(3);
			showPic();
			break;
			
		case 	R.id.tv_doshare:
			// Fits the camera to the route before the screenshot so the saved image shows the
			// whole route.
			formatMapLine();
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					 // getStepMapScreenShot only requests the screenshot; the file is written
					 // later in the map's callback, apart from the upload chain below.
					 getStepMapScreenShot();
					return null;
				}
			}.execute();
			// If photos remain to upload the chain runs and ends in gotoSharePage(true) via the
			// 5309 reply; otherwise the share page opens at once without a result code.
			if (sharephotos.size() > uploadCount) {
				loadingDialog = new LoadingDialog(this);
				uploadImages(uploadCount);
			} else {
				gotoSharePage(false);
			}
			break;
		}
	}
	/**
	 * Shows the loading dialog and uploads sharephotos at the given index with HttpSubmitForm,
	 * whose result comes back to mHandler as message 10000 or 10001.
	 */
	private void uploadImages(int position) {
		loadingDialog.show();
		checkLoginInfo();
		HttpSubmitForm httpSubmitForm = new HttpSubmitForm(mHandler,
				Constants.UPLOAD_PIC_URL,
				sharephotos.get(position).getLocPath(),
				BodyBuildingUtil.mLoginEntity.getUserId(),
				BodyBuildingUtil.mLoginEntity.getUserId(), "0", "share",
				"1000", GPSRouteActivity.this);
		httpSubmitForm.start();
	}
	
	/**
	 * Writes the current map view as walkline.png in a bodywalk folder on external storage,
	 * creating the folder when missing and deleting any earlier file first. PNG is lossless, so
	 * the quality argument has no effect; I/O errors are printed and the file is left unwritten.
	 */
	public void getStepMapScreenShot(){  
		AMap.OnMapScreenShotListener listener = new AMap.OnMapScreenShotListener() {
			@Override
			public void onMapScreenShot(Bitmap bitmap) {
				String bitName = "walkline.png";
				FileOutputStream fos = null;
				String file = Environment.getExternalStorageDirectory() + File.separator + "bodywalk";
				File tempFile = new File(file);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
				File f = new File(file + "/" + bitName);
				if (f.exists()) {
					f.delete();
				}
				try {
					fos = new FileOutputStream(f);
					Bitmap tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
					tmpBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		aMap.getMapScreenShot(listener);

	};
	
	/**
	 * Places the start marker on the first point, centred on its icon, and resets both polyline
	 * lists for a fresh build.
	 */
	public void startMark() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
		//起始点
		LatLng mayIcon = new LatLng(Double.parseDouble(gpsPositionModules.get(0).getLat()), Double.parseDouble(gpsPositionModules.get(0).getLng()));
		MarkerOptions positionmarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.
		    	fromResource(R.drawable.gps_sta_position)).anchor(0.5f,0.5f);
		aMap.addMarker(positionmarkerOptions).setPosition(mayIcon);
		aMap.addMarker(positionmarkerOptions).setPosition(mayIcon);
		sportLines = new ArrayList<PolylineOptions>();
		sportLines1 = new ArrayList<PolylineOptions>();
	}
	/**
	 * Kept so a redraw can destroy the previous end marker before adding a new one at the last
	 * point.
	 */
	private Marker lastPositionmarker=null;
	public void endMark() {
		if (lastPositionmarker != null) {
			lastPositionmarker.destroy();
		}
		MarkerOptions markerOptions = new MarkerOptions().icon(
				BitmapDescriptorFactory
				.fromResource(R.drawable.gps_end_position)).position(
				new LatLng(Double.parseDouble(gpsPositionModules
						.get(gpsPositionModules.size() - 1).getLat()),
				Double.parseDouble(gpsPositionModules
						.get(gpsPositionModules.size() - 1).getLng()))).anchor(0.5f,0.5f);
		lastPositionmarker = aMap.addMarker(markerOptions);
	}
	//画运动轨迹线
	public void startMarkWalkPath() {
		// Indices split into thirds of the list: [1, n/4), [n/4, 3n/4) and [3n/4, n). For n = 100,
		// points 1 to 24 extend one wide line, 25 to 40 each start a new single-segment line with
		// lineCols 0 to 15, 41 to 59 extend the last of these, 60 to 74 step back down through
		// lineCols 15 to 1, and 75 to 99 form one wide line in lineCols[0].
		if (gpsPositionModules.size() > 1) {
			int chooseCol=0;
			for (int i = 1; i < gpsPositionModules.size(); i++) {
					PolylineOptions polylineOptions;
					LatLng now = new LatLng(Double.parseDouble(gpsPositionModules.get(i).getLat()),
							Double.parseDouble(gpsPositionModules.get(i).getLng()));
					double lat0=Double.parseDouble(gpsPositionModules.get(i-1).getLat());
					double lng0=Double.parseDouble(gpsPositionModules.get(i-1).getLng());
					int lineTwo=gpsPositionModules.size()/4;
					int lineThree=gpsPositionModules.size()*3/4;
					//第一个
					if (i<gpsPositionModules.size()/4) {
						if (i==1) {
							 polylineOptions = new PolylineOptions()
							.color(getResources().getColor(R.color.gps_line_col1)).width(13).add(new LatLng(lat0, lng0)).add(now).zIndex(Integer.MAX_VALUE);
							 sportLines.add(polylineOptions);
						}else {
							sportLines.get(sportLines.size()-1).add(now);
						}
						//第二个
					}else if (i<gpsPositionModules.size()*3/4) {
						if (i<lineTwo+16) {
							 polylineOptions = new PolylineOptions()
							.color(lineCols[chooseCol]).width(11).add(new LatLng(lat0, lng0)).add(now).zIndex(Integer.MAX_VALUE);
							// chooseCol rises once per segment in the first sixteen middle points
							// and falls once per segment in the last fifteen, so the colours climb
							// the table and come back down.
							chooseCol++;
							sportLines.add(polylineOptions);
						}else if (lineThree -16<i) {
							chooseCol--;
							 polylineOptions = new PolylineOptions()
							.color(lineCols[chooseCol]).width(11).add(new LatLng(lat0, lng0)).add(now).zIndex(Integer.MAX_VALUE);
							sportLines.add(polylineOptions);
						}else {
							sportLines.get(sportLines.size()-1).add(now);
						}
						// Independently of the coloured segments, the wide sportLines1 line starts
						// at the quarter point and is extended through the rest of the middle
						// half; onMapLoaded adds only its first entry.
						if (i==lineTwo ) {
							 polylineOptions = new PolylineOptions()
							.color(getResources().getColor(R.color.gps_line_col8)).width(13).add(new LatLng(lat0, lng0)).add(now).zIndex(Integer.MAX_VALUE);
							sportLines1.add(polylineOptions);
						}else {
							if (sportLines1!=null&&sportLines1.size()>0) {
								sportLines1.get(sportLines1.size()-1).add(now);

							}
						}
						//第三个
					}else {
						if (i==lineThree) {
							 polylineOptions = new PolylineOptions()
							.color(lineCols[0]).width(13).add(new LatLng(lat0, lng0)).add(now).zIndex(Integer.MAX_VALUE);
							sportLines.add(polylineOptions);
						}else{
							sportLines.get(sportLines.size()-1).add(now);
						}
					}

			}
		}
	}
	public Bitmap getViewBitmap(String kmNum) {
		View addViewContent = this.getLayoutInflater().inflate(R.layout.map_int_km, null);
		TextView text_title = (TextView) addViewContent.findViewById(R.id.tv);
		text_title.setText((int)Double.parseDouble(kmNum)+"");
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap bitmap = addViewContent.getDrawingCache();
		return bitmap;
	}
	/**
	 * Set once the map has loaded; the background load in onCreate reads it to decide whether it
	 * must trigger the drawing itself.
	 */
	private boolean mapLoaded;
	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		if (gpsPositionModules != null && gpsPositionModules.size() > 0) {
			startMark();
			showLoadingDialog(1);
			startMarkWalkPath();
			formatMapLine();
			if (sportLines1!=null&&sportLines1.size()>0) {
				aMap.addPolyline(sportLines1.get(0));
			}
			for (int i = 0; i < sportLines.size(); i++) {
				aMap.addPolyline(sportLines.get(i));
			}
			endMark();
			if (diaLogger != null && diaLogger.isShowing()) {
				diaLogger.dismiss();
			}
		}
	}
	/**
	 * 共用的加载动画，mType为2时显示提交数据的提示
	 */
	private void showLoadingDialog(int mType) {
		// Each call builds a new dialog and overwrites diaLogger, so only the latest one can be
		// dismissed through the field; type 1 keeps the layout's own text.
		diaLogger = new Dialog(this, R.style.Theme_no_back_dialog);
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_drawing, null);
		ImageView imageinV = (ImageView) view.findViewById(R.id.progress_in);
		AnimationDrawable anim = (AnimationDrawable) imageinV.getBackground();
		anim.start();
		TextView mTextViewOne = (TextView) view
				.findViewById(R.id.progress_text);
		if (mType == 2) {
			mTextViewOne.setText("正在提交数据...");
		}
		diaLogger.setContentView(view);
		diaLogger.setCancelable(false);
		diaLogger.show();
	}
	/**
	 * Builds the target picker: "just save" saves with no target, the other button saves with the
	 * selected target. Both start savePoints and close the dialog; the dialog cannot be cancelled
	 * by back.
	 */
	private void showTargetDialog() {
		targetDiaLogger = new Dialog(this, R.style.Theme_no_back_dialog);
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_target, null);
		TextView mTv_just_save=(TextView) view.findViewById(R.id.tv_just_save);
		RelativeLayout mRl_save_target=(RelativeLayout) view.findViewById(R.id.rl_save_target);
		listView=(XListView) view.findViewById(R.id.pull_refresh_list);
		// One target gets a 60dp list and two get 120dp; three or more keep the layout's height.
		if (targets.size()<3) {
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) listView.getLayoutParams();
			if(targets.size()==1){
				linearParams.height = ToolKits.dip2px(this, 60);// 按目标条数设置列表高度
			}else if (targets.size()==2) {
				linearParams.height = ToolKits.dip2px(this, 120);
			}
		 
		listView.setLayoutParams(linearParams);// 使设置好的布局参数应用到列表

		}
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		myAdapter=new MyAdapter();
		listView.setAdapter(myAdapter);
		targetDiaLogger.setContentView(view);
		targetDiaLogger.setCancelable(false);
		mTv_just_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePoints();
				targetDiaLogger.dismiss();
			}
		});
		mRl_save_target.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveToTraget=true;
				savePoints();
				targetDiaLogger.dismiss();
			}
		});
		targetDiaLogger.show();
	}
	

	/**
	 * 当Activity的onResume()方法调用时，需要调用mapView的onResume()方法
	 */
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 当Activity的onPause()方法调用时，需要调用MapView的onPause()方法
	 */
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 当Activity的onSaveInstanceState()回调调用时，需要调用MapView的onSaveInstanceState()方法
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private void formatMapLine() {
		// left and right hold the lowest and highest latitude, min and max the lowest and highest
		// longitude; the starting values lie outside the valid range so the first point replaces
		// all four. Points (30.1, 120.2) and (30.3, 120.0) give corners (30.1, 120.0) and (30.3,
		// 120.2), shown with 10 pixels of padding.
		double left = 90, right = -90;
		double min = 180, max = -180;
		for (int i = 0; i < gpsPositionModules.size(); i++) {
			if (Double.parseDouble(gpsPositionModules.get(i).getLat()) > right) {
				right = Double.parseDouble(gpsPositionModules.get(i).getLat());
			}
			if (Double.parseDouble(gpsPositionModules.get(i).getLat()) < left) {
				left = Double.parseDouble(gpsPositionModules.get(i).getLat());
			}
			if (Double.parseDouble(gpsPositionModules.get(i).getLng()) > max) {
				max = Double.parseDouble(gpsPositionModules.get(i).getLng());
			}
			if (Double.parseDouble(gpsPositionModules.get(i).getLng()) < min) {
				min = Double.parseDouble(gpsPositionModules.get(i).getLng());
			}
		}
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(new LatLng(left, min))
				.include(new LatLng(right, max)).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}
	// 获取目标参加列表
	private void getTargets() {
		// Sends request 5312 with the user id; the JoinTargetServiceReturn reply is handled in
		// onPostHandle.
		HashMap<String, Object> map = new HashMap<String, Object>();
		checkLoginInfo();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		http.httpRequest(5312, map, false,
				JoinTargetServiceReturn.class, true, false);
	}
	/**
	 * Shows the "submitting" dialog and, on a background thread, sends one SportRecordData
	 * (request 5407) holding the last point, the shown duration, the mileage in metres, the target
	 * ids and every point; the reply or a failure closes the dialog.
	 */
	private void savePoints() {
		showLoadingDialog(2);
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
		// 保存轨迹
		HashMap<String, Object> map = new HashMap<String, Object>();
		checkLoginInfo();
		List<SportRecordData> sportRecordList = new ArrayList<SportRecordData>();
		SportRecordData sportRecordData = new SportRecordData();
		sportRecordData.setUserId(BodyBuildingUtil.mLoginEntity.getUserId());
		sportRecordData.setLatitude(gpsPositionModules.get(
				gpsPositionModules.size() - 1).getLat()
				+ "");
		sportRecordData.setLongitude(gpsPositionModules.get(
				gpsPositionModules.size() - 1).getLng()
				+ "");
		sportRecordData.setSportType(sportType);
		sportRecordData.setSportDuration(mTv_sport_time.getText().toString());
		// The distance text is kilometres; "2.5" becomes "2500.0" metres.
		sportRecordData.setMileage(Double.parseDouble(mTv_sport_km.getText()
				.toString()) * 1000 + "");
		// targets and chooseposition are set only when the target dialog was shown, which is the
		// only way saveToTraget becomes true.
		if (saveToTraget) {
			sportRecordData.setTargetId(targets.get(chooseposition)
					.getTarget_release_id());
			sportRecordData.setTeamId(targets.get(chooseposition).getTeam_ref_id());
			
		}else {
			sportRecordData.setTargetId("");
			sportRecordData.setTeamId("");
		}
		sportRecordData.setPositions(gpsPositionModules);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sportTime = df.format(new Date());
		sportRecordData.setSport_time(sportTime);
		sportRecordList.add(sportRecordData);
		map.put("runSportList", sportRecordList);
		http.httpRequest(5407, map, false,
				SaveRouteResult.class, true, false);
			return null;
		}

		}.execute();


	}

	/**
	 * Stores the record and its points in the local database on the calling thread. Every point
	 * receives the record's timestamp, which is what ties the rows together; averageSpeed can be
	 * the text 错误 when the duration text is unusable.
	 */
	private void saveToLocal() {
		// 保存轨迹
		String userId = BodyBuildingUtil.mLoginEntity.getUserId();
		String longitude = gpsPositionModules.get(
				gpsPositionModules.size() - 1).getLng()
				+ "";
		String latitude = gpsPositionModules.get(
				gpsPositionModules.size() - 1).getLat()
				+ "";
		String sportDuration = mTv_sport_time.getText().toString();
		String mileage = Double.parseDouble(mTv_sport_km.getText()
				.toString()) * 1000 + "";
		String averageSpeed = getSpeedPerHour(mTv_sport_km.getText()
				.toString(), sportDuration);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStamp = df.format(new Date());
		// 保存运动数据
		DataBaseManager dbm = new DataBaseManager(getApplicationContext());
		dbm.insertSportRecords(userId, longitude, latitude, sportType, sportDuration,
				mileage, averageSpeed, timeStamp);
		for (int i = 0; i < gpsPositionModules.size(); i++) {
			gpsPositionModules.get(i).setRecordTimeStamp(timeStamp);
		}
		// 保存线路数据
		dbm.insertSportPoints(gpsPositionModules);
	}

	private String getSpeedPerHour(String kilometers, String time) {
		float speed = 0;
		String[] splitTime = time.split(":");
		// Any duration that does not split into three colon parts, or that lasts zero seconds,
		// returns the text 错误 instead of a number.
		if (splitTime.length != 3) {
			return "错误";
		} else {
			int hour = Integer.parseInt(splitTime[0]);
			int minute = Integer.parseInt(splitTime[1]);
			int second = Integer.parseInt(splitTime[2]);
			// Expects the duration as exactly "h:m:s". Example: 5 km in "0:30:00" is 1800 s, so
			// 5000 / 1800 ≈ 2.78 m/s, and × 3600 / 1000 gives 10.00 km/h. That is returned as "10"
			// by a NumberFormat with US number symbols.
			int secondNumber = hour * 60 * 60 + minute * 60 + second;
			if (secondNumber == 0) {
				return "错误";
			}

			speed = Float.parseFloat(kilometers) * 1000 / secondNumber;// 每秒的米速度
			speed = speed * 60 * 60 / 1000;// 换算为千米每小时
			// Rounding goes through two formats: ".00" fixes two decimals, then the US
			// NumberFormat drops trailing zeros and grouping, so 12.50 becomes "12.5" and 1234.00
			// becomes "1234".
			DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
			String speedStr = decimalFormat.format(speed);
			NumberFormat format = NumberFormat.getInstance(Locale.US);
			format.setGroupingUsed(false);

			return format.format(Double.parseDouble(speedStr));
		}
	}

	/**
	 * 保存轨迹照片
	 */
	private void saveSportImages() {
		HashMap<String, String> map = new HashMap<String, String>();
		checkLoginInfo();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		List<SubRouteLinePhoto> imUrls = new ArrayList<SubRouteLinePhoto>();
		// Only photos whose urlPath was replaced by an upload are sent; a null or a leftover "1"
		// is skipped. The 5309 reply opens the share page with a result code.
		for (RouteLinePhoto sharephoto : sharephotos) {
			if (sharephoto.getUrlPath() != null
					&& !sharephoto.getUrlPath().equals("1")) {
				SubRouteLinePhoto bean = new SubRouteLinePhoto();
				bean.setTs(sharephoto.getTs());
				bean.setImUrl(sharephoto.getUrlPath());
				imUrls.add(bean);
			}
		}
		map.put("imUrls", (new Gson()).toJson(imUrls));
		http.httpRequest(5309, map, false,
				null, true, false);
	}
	/**
	 * Lists the targets with one radio button each; the choice lives in each target's hachoosed
	 * flag and in chooseposition, not in the radio buttons themselves.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return targets.size();
		}

		@Override
		public Object getItem(int position) {
			return targets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(GPSRouteActivity.this)
						.inflate(R.layout.listview_target, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_team_name = (TextView) convertView.findViewById(R.id.tv_team_name);
				viewHolder.tv_traget_name = (TextView) convertView.findViewById(R.id.tv_traget_name);
				viewHolder.rb_choose = (RadioButton)  convertView.findViewById(R.id.rb_choose);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_team_name.setText(targets.get(position).getTeamName());
			viewHolder.tv_traget_name.setText(targets.get(position).getTargetName());
			viewHolder.rb_choose.setChecked(targets.get(position).isHachoosed());
			viewHolder.rb_choose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new choice clears the old target's flag, sets the new one and refreshes
					// the list so only one button shows checked; clicking the current choice
					// changes nothing.
					if (chooseposition != position) {
						targets.get(chooseposition).setHachoosed(false);
						targets.get(position).setHachoosed(true);
						chooseposition=position;
						myAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row views in each recycled row's tag so getView does not search the layout again.
	 */
	static class ViewHolder {
		 TextView tv_team_name;
		 TextView tv_traget_name;
		 RadioButton rb_choose;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only photos the picker returned with urlPath "1" are added; each marks its original in
		// photoLocPaths and raises choosePic. The share page (88) hides the remove buttons of
		// uploaded photos whatever its result code.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			Object[] choosePhotoLocPathsArray = (Object[]) data
					.getSerializableExtra("choosePhotoLocPaths");
			if (choosePhotoLocPathsArray != null) {
				for (int i = 0; i < choosePhotoLocPathsArray.length; i++) {
					RouteLinePhoto bean = (RouteLinePhoto) choosePhotoLocPathsArray[i];
					if (bean.getUrlPath().equals("1")) {
						for (int j = 0; j < photoLocPaths.size(); j++) {
							if (photoLocPaths.get(j).getLocPath()
									.equals(bean.getLocPath())) {
								photoLocPaths.get(j).setUrlPath("1");
							}
						}
						sharephotos.add(bean);
						choosePic++;
					}
				}
			}
			showPic();
		}else if (requestCode==88) {
			setDeleteImageViewShow();
		}
	}

	/**
	 * The first choosePic slots show the picked photos with remove buttons; the next slot shows
	 * the add picture while unpicked photos remain, and the rest are hidden. With 5 photos and 2
	 * picked, slots 1 and 2 hold photos, slot 3 the add picture, slot 4 is hidden.
	 */
	private void showPic() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes each image at a quarter of its width and height to keep
		// thumbnails small.
		options.inSampleSize = 4;
		switch (choosePic) {
		case 0:
			if ((photoLocPaths.size() - sharephotos.size()) > 0) {
				Bitmap bm = decodeAddPic(options);
				mIm_pic1.setImageBitmap(bm);
				mRl_pic1.setVisibility(View.VISIBLE);
				mRemove1.setVisibility(View.GONE);
				mIm_pic1.setClickable(true);
			} else {
				mRl_pic1.setVisibility(View.GONE);
			}
			mRl_pic2.setVisibility(View.GONE);
			mRl_pic3.setVisibility(View.GONE);
			mRl_pic4.setVisibility(View.GONE);
			setDeleteImageViewShow();
			break;
		case 1:
			mRl_pic1.setVisibility(View.VISIBLE);
			mRemove1.setVisibility(View.VISIBLE);
			mIm_pic1.setClickable(false);
			Bitmap bm = BitmapFactory.decodeFile(sharephotos.get(0)
					.getLocPath(), options);
			mIm_pic1.setImageBitmap(bm);
			if ((photoLocPaths.size() - sharephotos.size()) > 0) {
				bm = decodeAddPic(options);
				mIm_pic2.setImageBitmap(bm);
				mRl_pic2.setVisibility(View.VISIBLE);
				mRemove2.setVisibility(View.GONE);
				mIm_pic2.setClickable(true);
			} else {
				mRl_pic2.setVisibility(View.GONE);
			}
			mRl_pic3.setVisibility(View.GONE);
			mRl_pic4.setVisibility(View.GONE);
			setDeleteImageViewShow();
			break;
		case 2:
			mRl_pic1.setVisibility(View.VISIBLE);
			mRemove1.setVisibility(View.VISIBLE);
			mIm_pic1.setClickable(false);
			mRl_pic2.setVisibility(View.VISIBLE);
			mRemove2.setVisibility(View.VISIBLE);
			mIm_pic2.setClickable(false);
			bm = BitmapFactory.decodeFile(sharephotos.get(0).getLocPath(),
					options);
			mIm_pic1.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(1).getLocPath(),
					options);
			mIm_pic2.setImageBitmap(bm);
			if ((photoLocPaths.size() - sharephotos.size()) > 0) {
				bm = decodeAddPic(options);
				mIm_pic3.setImageBitmap(bm);
				mRl_pic3.setVisibility(View.VISIBLE);
				mRemove3.setVisibility(View.GONE);
				mIm_pic3.setClickable(true);
			} else {
				mRl_pic3.setVisibility(View.GONE);
			}
			mRl_pic4.setVisibility(View.GONE);
			setDeleteImageViewShow();
			break;
		case 3:
			mRl_pic1.setVisibility(View.VISIBLE);
			mRemove1.setVisibility(View.VISIBLE);
			mIm_pic1.setClickable(false);
			mRl_pic2.setVisibility(View.VISIBLE);
			mRemove2.setVisibility(View.VISIBLE);
			mIm_pic2.setClickable(false);
			mRl_pic3.setVisibility(View.VISIBLE);
			mRemove3.setVisibility(View.VISIBLE);
			mIm_pic3.setClickable(false);
			bm = BitmapFactory.decodeFile(sharephotos.get(0).getLocPath(),
					options);
			mIm_pic1.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(1).getLocPath(),
					options);
			mIm_pic2.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(2).getLocPath(),
					options);
			mIm_pic3.setImageBitmap(bm);
			if ((photoLocPaths.size() - sharephotos.size()) > 0) {
				bm = decodeAddPic(options);
				mIm_pic4.setImageBitmap(bm);
				mRl_pic4.setVisibility(View.VISIBLE);
				mRemove4.setVisibility(View.GONE);
				mIm_pic4.setClickable(true);
			} else {
				mRl_pic4.setVisibility(View.GONE);
			}
			setDeleteImageViewShow();
			break;
		case 4:
			mRl_pic1.setVisibility(View.VISIBLE);
			mRemove1.setVisibility(View.VISIBLE);
			mIm_pic1.setClickable(false);
			mRl_pic2.setVisibility(View.VISIBLE);
			mRemove2.setVisibility(View.VISIBLE);
			mIm_pic2.setClickable(false);
			mRl_pic3.setVisibility(View.VISIBLE);
			mRemove3.setVisibility(View.VISIBLE);
			mIm_pic3.setClickable(false);
			mRl_pic4.setVisibility(View.VISIBLE);
			mRemove4.setVisibility(View.VISIBLE);
			mIm_pic4.setClickable(false);
			bm = BitmapFactory.decodeFile(sharephotos.get(0).getLocPath(),
					options);
			mIm_pic1.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(1).getLocPath(),
					options);
			mIm_pic2.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(2).getLocPath(),
					options);
			mIm_pic3.setImageBitmap(bm);
			bm = BitmapFactory.decodeFile(sharephotos.get(3).getLocPath(),
					options);
			mIm_pic4.setImageBitmap(bm);
			setDeleteImageViewShow();
			break;
		}

	}
	/**
	 * Decodes the add picture with the same sampling options as the photos and closes the resource
	 * stream in the finally block whether decoding succeeds or throws.
	 */
	private Bitmap decodeAddPic(BitmapFactory.Options options) {
		InputStream is = getResources().openRawResource(R.drawable.add_pic2);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Hides the remove buttons of the first uploadCount slots so uploaded photos cannot be
	 * removed; 0 or any count above 4 changes nothing.
	 */
	private void setDeleteImageViewShow() {
		switch (uploadCount) {
		case 1:
			mRemove1.setVisibility(View.GONE);
			break;
		case 2:
			mRemove1.setVisibility(View.GONE);
			mRemove2.setVisibility(View.GONE);
			break;
		case 3:
			mRemove1.setVisibility(View.GONE);
			mRemove2.setVisibility(View.GONE);
			mRemove3.setVisibility(View.GONE);
			break;
		case 4:
			mRemove1.setVisibility(View.GONE);
			mRemove2.setVisibility(View.GONE);
			mRemove3.setVisibility(View.GONE);
			mRemove4.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	protected void onPostHandle(int mRequestType, Object mResult,
			boolean isSuccess, int mErrorCode, Object obj1, Object obj2) {
		super.onPostHandle(mRequestType, mResult, isSuccess, mErrorCode,
				obj1, obj2);
		// On failure any open loading dialog is closed for every request type, but only a failed
		// save (5407) shows a toast.
		if (isSuccess) {
			switch (mRequestType) {
			case 5309:
				gotoSharePage(true);
				break;
			case 5312:
				JoinTargetServiceReturn mListBean = (JoinTargetServiceReturn) mResult;
				// With targets, the one at chooseposition is marked and the dialog opens. Without,
				// the average speed is checked: 10 km in "0:20:00" is 30 km/h, above 28, so a
				// one-button warning appears and confirming saves; an unparsable speed counts as 0
				// and saves directly.
				if (mListBean!=null&&mListBean.getRunTargetList().size() >	0) {
					targets = mListBean.getRunTargetList();
					targets.get(chooseposition).setHachoosed(true);
					showTargetDialog();
				}else {
					String sportDuration = mTv_sport_time.getText().toString();
					double averageSpeed;
					try {
						averageSpeed = Double.parseDouble(getSpeedPerHour(mTv_sport_km
								.getText().toString(), sportDuration));
					} catch (NumberFormatException e) {
						averageSpeed = 0;
					}
					if (averageSpeed > 28) {
						JoinClubDialog dialog = new JoinClubDialog(this,R.style.dialog_exit,
								"该次走跑平均速度异常，本次公里数将不计入排行榜", "1",
								null, "确定", new JoinClubDialog.JoinClubListener() {

									@Override
									public void refreshPriorityUI(
											String buttonType) {
										if (buttonType.equals("join_club_ok")) {
											savePoints();
										}
									}
								});
						Window dialogWindow = dialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						dialogWindow.setGravity(Gravity.CENTER);
						dialogWindow.setAttributes(lp);
						dialog.show();
						dialog.setShowOneBtn();
					}else {
						savePoints();
					}
				}

				break;

			case 5407:
				SaveRouteResult saveRouteResult = (SaveRouteResult) mResult;
				if (saveRouteResult != null) {
					// A successful save makes this a saved route: the reply supplies the share
					// texts and gps_id, the share buttons replace the save buttons, and a copy
					// goes into the local database in the background.
					if (saveRouteResult.isResult()) {
						this.share_1 = saveRouteResult.getShare_1();
						this.share_2 = saveRouteResult.getShare_2();
						this.holdDay = saveRouteResult.getHoldDay();
						this.gps_id=saveRouteResult.getGps_Id();
						mTv_share_laber.setText(share_2);
						mRl_save_bt.setVisibility(View.GONE);
						mRl_share_bt.setVisibility(View.VISIBLE);
						if (diaLogger != null && diaLogger.isShowing()) {
							diaLogger.dismiss();
						}
						// 存到数据库
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								GPSRouteHisInfo hisInfo=new GPSRouteHisInfo();
								if(finishGPSData!=null&&finishGPSData.length()>19){
								hisInfo.setFinishDate(finishGPSData.substring(0,11));
								hisInfo.setFinishTime(finishGPSData.substring(12,18));
								hisInfo.setFinishTimestamp(finishGPSData);
								}
								hisInfo.setSportDuration(getIntent().getStringExtra("sportTime"));
								hisInfo.setGps_Id(gps_id);
								// Calories are kilometres × weight × 1.25, truncated: 3 km at 65
								// kg gives 243.75, stored as "243".
								hisInfo.setKcal((int)(Double.parseDouble(mTv_sport_km.getText().toString())*weight*1.25)+"");
								hisInfo.setMileage(mTv_sport_km.getText().toString());
								hisInfo.setShare_1(share_1);
								hisInfo.setShare_2(share_2);
								hisInfo.setType(sportType);
								checkLoginInfo();
								GPSPositionDao.getInstance(GPSRouteActivity.this).insertGPSLineAndPositions(gpsPositionModules,
										BodyBuildingUtil.mLoginEntity.getUserId(),
										hisInfo,"","",true);
								return null;
							}
						}.execute();
						// A save with a target opens the share page at once; otherwise the photo
						// slots are redrawn for choosing photos to share.
						if (saveToTraget) {
							gotoSharePage(false);
						}else {
							showPic();
							
						}
					}
				}
				break;
				case 6025:
					PhoneDataServiceReturn mStepsRankBean = (PhoneDataServiceReturn) mResult;
					if (mStepsRankBean!=null&&mStepsRankBean.isSuccess()) {
						//修改数据库数据
						new AsyncTask<Void, Void, Void>() {
							
							@Override
							protected Void doInBackground(Void... params) {
								GPSRunDao.getInstance(GPSRouteActivity.this).getUpdateSync_to_server(gpsDatas);
								return null;
							}
						}.execute();
					}
					break;
				case 6310:
					PositionServiceReturnValue ret = (PositionServiceReturnValue) mResult;
					if (ret!=null&&ret.getPositions().size()>0) {
						// The server points are smoothed by Routine before drawing, so the drawn
						// line is the smoothed one, and the shown duration is taken from the
						// reply.
						gpsPositionModules =ret.getPositions();
						Routine finalRoute = new Routine(gpsPositionModules);
						gpsPositionModules = finalRoute.smooth();
						mTv_sport_time.setText(ret.getSportDuration());
						if(gpsPositionModules!=null&&gpsPositionModules.size()>0){
							System.out.println("=============================长度======================>"+gpsPositionModules.size());
						startMark();
						showLoadingDialog(1);
						startMarkWalkPath();
						formatMapLine();
						if (sportLines1!=null&&sportLines1.size()>0) {
							aMap.addPolyline(sportLines1.get(0));
						}
						for (int i = 0; i < sportLines.size(); i++) {
							aMap.addPolyline(sportLines.get(i));
						}
						endMark();
						if (diaLogger != null && diaLogger.isShowing()) {
							diaLogger.dismiss();
						}
						}
						
					}
					break;
			}
		} else {
			if (diaLogger != null && diaLogger.isShowing()) {
				diaLogger.dismiss();
			}
			switch (mRequestType) {
			case 5407:
				CustomToast.getInstance(this).showToast("保存轨迹数据失败！");
				break;
			}
		}
	}
 
	/**
	 * 跳转到分享页面
	 */
	public void gotoSharePage(boolean isValue) {

		// With a target the share link points at the team's page; otherwise it points at this
		// route by gps_id. The share text is set only when share_2 is non-empty.
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle("运动轨迹");
		if(saveToTraget){
			shareModel.setTitleUrl(Constants.SERVER_URL + "shareApp/targetTrackShare.action?teamId="+targets.get(chooseposition).getTeam_ref_id());
			shareModel.setUrl(Constants.SERVER_URL + "shareApp/targetTrackShare.action?teamId="+targets.get(chooseposition).getTeam_ref_id());
			shareModel.setSiteUrl(Constants.SERVER_URL + "shareApp/targetTrackShare.action?teamId="+targets.get(chooseposition).getTeam_ref_id());
		}else {
			shareModel.setTitleUrl(Constants.SERVER_URL + "shareApp/sportTrackShare.action?sportId="+gps_id);
			shareModel.setUrl(Constants.SERVER_URL + "shareApp/sportTrackShare.action?sportId="+gps_id);
			shareModel.setSiteUrl(Constants.SERVER_URL + "shareApp/sportTrackShare.action?sportId="+gps_id);
		}
		shareModel.setSite("运动轨迹");
		shareModel.setType(11);
		if (StringUtil.isNotEmpty(this.share_2)) {
			shareModel.setText(this.share_2);
		}
		shareModel.setWeChatTitle("运动轨迹");
		shareModel.setWeChatText(this.share_1);
		Intent intent = new Intent(this, MoodShareActivity.class);
		intent.putExtra("shareModel", shareModel);
		// Opening with request code 88 makes the return pass through onActivityResult, which hides
		// the remove buttons of uploaded photos.
		if (isValue) {
			startActivityForResult(intent, 88);
		} else {
			startActivity(intent);
		}

	}
	/**
	 * 把两点之间的插值点按颜色分段加入轨迹线
	 */
    private void addPointToLine(double lat0,double lng0,double lat,double lng,LatLng now,int start,int end,boolean isFirst) {
			switch (end - start) {
			case 0:

				break;
			default:
				int i = 0;
				PolylineOptions polylineOptions = null;
				for (int j = start; j < end; j++) {
					if (j == start) {
						sportLines.get(sportLines.size()-1).add(new LatLng(lat0+lat, lng0+lng));
					} else if (j == end - 1) {
						polylineOptions = new PolylineOptions()
						.color(isFirst?lineCols[end]:lineCols[start]).width(11).add(new LatLng(lat0+lat*(i-1),lng0+lng*(i-1))).add(now);
						sportLines.add(polylineOptions);
					}else {
						polylineOptions = new PolylineOptions().add(
								new LatLng(lat0+lat*(i-1),lng0+lng*(i-1))).add(new LatLng(lat0+lat*i,lng0+lng*i))
								.color(isFirst?lineCols[start]:lineCols[end-i]).width(11);
						sportLines.add(polylineOptions);
					}
					i++;
				}
				break;
			}
		}
    /**
     * Reloads the login entity from the local database when its user id is empty; called before
     * each request or save that needs the user id.
     */
    public void checkLoginInfo(){
		if (!StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getUserId())) {
			DataBaseManager dbm = new DataBaseManager(this);
			BodyBuildingUtil.mLoginEntity = dbm.selectUserMessage();
		}
    }
}
