package com.ixlavik.bodybuilding.activity.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.SplashScreenActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.base.SystemBarTintManager;
import com.ixlavik.bodybuilding.activity.hot.HotPhotosActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.activity.search.AuthSuccessActivity;
import com.ixlavik.bodybuilding.activity.search.SearchActivtiy;
import com.ixlavik.bodybuilding.adapter.main.HotSpotViewPageAdapter;
import com.ixlavik.bodybuilding.adapter.main.ListAdapterOne;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.model.find.QueryHomeFocusList;
import com.ixlavik.bodybuilding.model.find.WeatherEntity;
import com.ixlavik.bodybuilding.model.login.UpdateApp;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.ActivitySplitAnimationUtil;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.NetworkUtils;
import com.ixlavik.bodybuilding.util.Utils;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MyViewPager;
import com.ixlavik.bodybuilding.view.PullToZoomListView;
import com.ixlavik.bodybuilding.view.dialog.UpdateDialog;
import com.ixlavik.bodybuilding.view.xlistview.XListView;
import com.ixlavik.zxing.QRResultSuccessActivity;
import com.ixlavik.zxing.zxing.CaptureActivity;
import com.obdeno.chat.ui.view.ChatViewActivity;
import com.obdeno.chat.utils.HDCache;
import com.obdeno.meetwalk.activity.base.MyHotSpotList;
import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GpsData;
import com.obdeno.meetwalk.db.PhoneData;
import com.obdeno.meetwalk.db.PhoneDataServiceBean;
import com.obdeno.meetwalk.db.PhoneDataServiceReturn;
import com.obdeno.meetwalk.db.StepsBean;
import com.obdeno.meetwalk.db.TimeHelp;
import com.obdeno.meetwalk.gsensor.PedometerSettings;
import com.obdeno.meetwalk.gsensor.StepService;
import com.obdeno.meetwalk.util.MethodUtil;
import com.obdeno.meetwalk.util.StringUtil;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.logic.main.RankingActivity;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for its own views and serves as the load-more listener of the hotspot XListView
 * in the footer.
 */
public class FindActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Tag for the StepService start, bind, unbind and stop log lines.
	 */
	private static final String TAG = "GsensorMainActivity";

	private HttpManger httpManager;
	private static double METRIC_RUNNING_FACTOR = 1.02784823;
	private static double METRIC_WALKING_FACTOR = 0.708;
	/**
	 * Update dialog. It stays non-null once shown, so a later version reply in onPostHandle never
	 * opens a second one for this instance.
	 */
	Dialog alertDialog;

	/**
	 * Outer zoomable list. It holds the header image, the FindMainAdapter rows and the hotspot
	 * footer. Its scroll listener drives the whole header animation.
	 */
	private PullToZoomListView mListView;
	private FindMainAdapter findMainAdapter;
	private View titleBar;
	// view_t 和view_b是第一次滑动刚出来的黑条（底部16dp）两个view只有阴影不同
	private View view_t, view_b;
	private View ll_weather2;
	/**
	 * Header block. onScroll moves it up by the scroll amount, but never beyond
	 * mMinHeaderTranslation.
	 */
	private View mHeader;
	private ImageView mHeaderLogo;
	private ImageView arcMenu;
	private RadioButton btnFind,btnChat,btnJifen,btnMy;
	private ImageView sys;
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	/**
	 * Scratch rectangles that every interpolate method overwrites with the source and target
	 * bounds, so their contents are only meaningful inside a single call.
	 */
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private ImageButton backToTop;
	private View tv2_1, tv2_2, tv2_3, tv2_4;
	/** 头像悬浮边压过16dp*/
	private boolean isShowBar1 = true,isShowBar2 = false, isShowImage2 = false;
	TextView mTopIconText, mTopPhotoKmText, mTopPhotoRankText, mTopCountStep,mTopCalStep;
	/**
	 * Collapse fraction of the header, from 0 when fully expanded to 1 when fully collapsed.
	 * onScroll sets it and setViewHW reuses it.
	 */
	private float ratio;


	private int mHeaderHeight;
	private int bar_bg_height;
	/**
	 * Most negative translation allowed for mHeader, so a strip of bar_bg_height stays on screen.
	 * Example: a 300 px header and an 80 px bar give -220.
	 */
	private int mMinHeaderTranslation;

	private QueryHomeFocusList mQHFL;

	private MyHotSpotList mMyHotSpotList;

	private ListAdapterOne mListAdapterOne;
	private int type = 0;
	/**
	 * Static handle on the live instance. It is set in onCreate only for a logged-in user and
	 * cleared in onDestroy.
	 */
	public static Activity xxx = null;

	/**
	 * Tab tags passed to setButtomClick. TGA_FIND matches none of its branches.
	 */
	private static final int TGA_FIND = 1;
	private static final int TGA_CHAT = 2;
	private static final int TGA_JIFEN = 3;
	private static final int TGA_MY = 4;
	/**
	 * When true, the next hotspot reply empties the accumulated focus and news lists before
	 * appending, so a refresh replaces the feed instead of extending it.
	 */
	private boolean isClear = false;
	/**
	 * URL last loaded into the header image. The image is reloaded only when the first home focus
	 * path differs from it.
	 */
	private String currentPath = "";
	/**
	 * Request code for the QR scanner. Its result is handled in onActivityResult.
	 */
	public static final int REQUEST_CODE_CAMERA = 4;
	public static final int REQUEST_CODE_BLE_LIST = 5;


	PedometerSettings mPedometerSettings;
	private static final int STEPS_MSG = 1;

	/**
	 * Whether StepService is believed to be running. startStep reads it from PedometerSettings,
	 * and onPause uses it to decide whether to unbind.
	 */
	private boolean mIsRunning;

	public static final int REQUEST_CITY_CODE = 3;
	SharedPreferences mySharedPreferences;

	// 运动统计数据
	float mileage;
	/**
	 * Filled by getDayData, getWeekData or getMonthData from the step database.
	 */
	List<StepsBean> mListSteps;
	/**
	 * Last successful reply to request 6025. The STEPS_RANK case reads it.
	 */
	PhoneDataServiceReturn mStepsRankBean;
	/**
	 * Recent phone-data rows sent with the ranking request. After a reply they are marked as
	 * synced in the background.
	 */
	List<PhoneData> mPhoneDataList;
	/**
	 * Unsynced GPS rows sent with the ranking request, then marked synced after the reply.
	 */
	private List<GpsData> gpsDatas;
	DBManager mDBManager;
	float cal;
	// 步长、体重
	float mStepLength;
	/**
	 * Defaults used when the login entity has no height or weight. Height sets the step length in
	 * initTopView.
	 */
	float height = 170, weight = 65;
	/**
	 * Distance from the server ranking reply. The km text shows this value, not the locally
	 * computed mileage.
	 */
	float myRunDistance = 0;

	/**
	 * Today's server step total as text. "0" makes STEPS_MSG show only the service count.
	 */
	public String myServiceSteps = "0";
	/**
	 * Day steps saved in preferences, used only on the offline path. It is reset to "0" when the
	 * saved date is not today.
	 */
	public String myLocalSteps = "0";

	private int count = 0;
	private final static int MSG_COUNT = 4;
	/**
	 * Set by onRestart so that the next offline step callback keeps the value just read from the
	 * database, instead of overwriting mStepValue with the service value.
	 */
	private boolean isExceOnRestart = false;
	private StepService mService;
	private static final int STEPS_RANK = 2;
	private static final int STEPS_GET_DATA = 3;
	/**
	 * Latest step count from the service or the database. It is added to either the server total
	 * or the saved local total.
	 */
	private int mStepValue;
	private LinearLayout mPonitLayout;
	private TextView myPageViewTitle, myViewPageTitle;
	private MyViewPager myViewPage;
	private SharedPreferences mSettings;
	private boolean isBacking = false;
	/** 当前页数 */
	private int pageNum = 1;
	private View mPlaceHolderView;

	private View hotspotListView;
	private XListView mListViewOne;
	private TextView moreText;

	/**
	 * Window positions of the large and small avatars, measured once in onWindowFocusChanged.
	 */
	private int headX, headY, head2X, head2Y;
	private int xDis, y1Dis, y2Dis, allDis;
	private float radio1, radio2, radio3;

	/** 判断第一次进行的值 第一次进入的时候要布局重新绘制 */
	private boolean firstLoad = true;
	/**
	 * Lets the pull-down refresh fire only once per pull. onScroll clears it when a refresh
	 * starts. It is set again by the 1021 reply or by any failed request.
	 */
	boolean isQuery = true;

	//底部 第一次进入蒙板
	private ImageView indicatorPage;


	/**
	 * Builds the screen only for a logged-in user with a non-empty user id. Anyone else is sent to
	 * the splash screen and this activity finishes. Cached data is shown before any network reply,
	 * so the screen has content offline. The status bar tint block runs in every case, and its
	 * errors are ignored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noboringactionbar2);
		// 设置屏幕metrics的属性
		MetricsUtil.getCurrentWindowMetrics(this);
		// Replies to every request sent through httpManager arrive in onPostHandle, together with
		// the request type passed to httpRequest.
		httpManager = new HttpManger(this, bHandler, this);
		mDBManager = new DBManager(this);

		initLocation(false);
		if (null != BodyBuildingUtil.mLoginEntity) {
			// Server height and weight replace the 170 and 65 defaults. A value that is not a
			// number throws NumberFormatException here.
			if (StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getHeight())) {
				height = Float.parseFloat(BodyBuildingUtil.mLoginEntity.getHeight());
			}
			if (StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getWeight())) {
				weight = Float.parseFloat(BodyBuildingUtil.mLoginEntity.getWeight());
			}
			if (StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity.getUserId())) {
				saveUserId(BodyBuildingUtil.mLoginEntity.getUserId());
				// initView has to run before initHotspotView and setupListView, because it finds
				// mListView and inflates hotspotListView, which both of them use.
				initView();
				xxx = this;
				if (tack != null) {
					tack.removeActivity(this);
				}
				initHotspotView();
				setupListView();

				// The adapter is built from cached head images, preference lists and sport
				// entries, so the list shows the last saved content until the 1021 reply replaces
				// it.
				mQHFL = new QueryHomeFocusList();
				mQHFL.setHomeFocusEntityList(new DataBaseManager(FindActivity.this).selectHeadImage());
				mQHFL.setShowFocusList(PreferencesToolkits.getShowFocusList(getApplicationContext()));
				mQHFL.setFeatureList(PreferencesToolkits.getFeatureList(getApplicationContext()));
				mQHFL.setSportEntityList(new DataBaseManager(FindActivity.this).selectYueSport());
				findMainAdapter = new FindMainAdapter(this, mQHFL);
				mListView.setAdapter(findMainAdapter);
				//这种写法判断url是否相等，相等就不刷新
				if (null != mQHFL.getHomeFocusEntityList() && mQHFL.getHomeFocusEntityList().size() > 0) {
					if (currentPath.isEmpty() || !currentPath.equals(mQHFL.getHomeFocusEntityList().get(0).getHomepicPath())) {
						currentPath = mQHFL.getHomeFocusEntityList().get(0).getHomepicPath();
						ImageLoader.getInstance().displayImage(mQHFL.getHomeFocusEntityList().get(0).getHomepicPath(), mListView.getHeaderView());
						mListView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}

				// Cached hotspots are stored with kind "1" for focus items and "2" for news items,
				// the same kinds insertHotFocus uses in the 6601 reply.
				mMyHotSpotList = new MyHotSpotList();
				mMyHotSpotList.setFocusList(new DataBaseManager(this).selectHotFocus("1"));
				mMyHotSpotList.setNewsList(new DataBaseManager(this).selectHotFocus("2"));
				// The cache is rendered only when both lists were read and at least one of them
				// has entries.
				if (mMyHotSpotList.getFocusList() != null && mMyHotSpotList.getNewsList() != null
						&& (mMyHotSpotList.getFocusList().size() > 0 || mMyHotSpotList.getNewsList().size() > 0)) {

					// hotspothandler handles case 1 on the main thread and rebuilds the pager and
					// news list from mMyHotSpotList.
					Message msg = new Message();
					msg = hotspothandler.obtainMessage();
					msg.what = 1;
					hotspothandler.sendMessage(msg);
				}

				// isClear is set before the first hotspot request, so page 1 from the server
				// replaces the cached lists instead of being appended to them.
				if (isNetworkAvailable(this)) {
					isClear = true;
					getPersonalInfoData();
					getWeatherData(getCurrentCity());
					getHotspotData(pageNum);
					//版本更新
					getUpApp();
				}
				// This runs with or without a network; getRankingData picks the online or offline
				// path itself.
				getRankingData();

			}
			else {
				Intent intent = new Intent(this, SplashScreenActivity.class);
				startActivity(intent);
				finish();
				Gc();
			}
		}
		else {
			Intent intent = new Intent(this, SplashScreenActivity.class);
			startActivity(intent);
			finish();
			Gc();
		}
		try {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg2);
		} catch (Exception e) {
		}
	}

    /**
     * 请求服务器更新
     */
    public void getUpApp(){
        Log.e("getUpApp", "zzzgetUpApp");
        Map<String,String> map=new HashMap<String,String>();
        // Request type 1025 carries no parameters. In onPostHandle the UpdateApp reply is compared
        // with this build's versionCode.
        httpManager.httpRequest(1025,map,false, UpdateApp.class, false,false);
    }

	/**
	 * Writes the id to the private "state" preferences. resetValues writes its steps key to the
	 * same file. commit writes synchronously.
	 */
	private void saveUserId(String userId) {
		mState = getSharedPreferences("state", Context.MODE_PRIVATE);
		mStateEditor = mState.edit();
		mStateEditor.putString("userId", userId);
		mStateEditor.commit();
	}
	/**
	 * Case 1 rebuilds the focus pager, refreshes the news adapter and has Utils size mListViewOne
	 * to its rows after the change. Cases 2 and 3 only show a toast.
	 */
	public Handler hotspothandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					addPageView();
					mListAdapterOne.setUrls(mMyHotSpotList.getNewsList(), FindActivity.this);
					mListAdapterOne.notifyDataSetChanged();
					Utils.setListViewHeightBasedOnChildren(mListViewOne);
    				break;
				case 2:
					CustomToast.getInstance(FindActivity.this).showToast("暂无热点信息");
					break;
				case 3:
					CustomToast.getInstance(FindActivity.this).showToast("获取信息失败");
					break;
			}
		}
	};

	void initView () {

		//第一次进入走动
		indicatorPage  = (ImageView) findViewById(R.id.main_indicator_page);
		// The first-visit overlay is shown once: the flag is cleared immediately, and tapping the
		// overlay hides it through onClick.
		if(new Configuration(this).getBooleanTrue("firstentermainpage")){
			indicatorPage.setVisibility(View.VISIBLE);
			indicatorPage.setOnClickListener(this);
			new Configuration(this).putBoolean("firstentermainpage",false);
		}


		mSmoothInterpolator = new AccelerateDecelerateInterpolator();
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		bar_bg_height = getResources().getDimensionPixelSize(R.dimen.bar_bg_height);
		// The header can move up by its own height minus the bar height, which leaves the bar
		// strip visible.
		mMinHeaderTranslation = -mHeaderHeight + bar_bg_height;

		titleBar = findViewById(R.id.titlebar);
		backToTop = (ImageButton) findViewById(R.id.btn_back_to_top);
		backToTop.setOnClickListener(this);
		mListView = (PullToZoomListView) findViewById(R.id.listview);

		// The hotspot block becomes a footer of the outer list. initHotspotView later finds its
		// inner views inside this inflated layout.
		hotspotListView = LayoutInflater.from(this).inflate(R.layout.main_adapter3, null);
		mListView.addFooterView(hotspotListView);

		sys = (ImageView) findViewById(R.id.sys);
		sys.setOnClickListener(this);

		mHeader = findViewById(R.id.header);
		mHeaderLogo = (ImageView) findViewById(R.id.find3_top_head2);
		mHeaderLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the profile screen for the logged-in user's own id.
				Intent intent = new Intent(FindActivity.this, PersonalActivity.class);
				intent.putExtra("userId", BodyBuildingUtil.mLoginEntity.getUserId());
				startActivity(intent);
			}
		});

		ll_weather2 = findViewById(R.id.view9);

		view_t = findViewById(R.id.view_t);
		view_b = findViewById(R.id.view_b);

		tv2_1 = findViewById(R.id.tv2_1);
		tv2_2 = findViewById(R.id.tv2_2);
		tv2_3 = findViewById(R.id.tv2_3);
		tv2_4 = findViewById(R.id.tv2_4);

		arcMenu = (ImageView) findViewById(R.id.arc_menu2);

		arcMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(FindActivity.this,
			            WristStrapTabActivity.class);
			    // This path sets the gpsLineFLg extra to "1". The header image click in
			    // setupListView opens the same screen without it.
			    intent.putExtra("gpsLineFLg", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.unzoom_in,
                        R.anim.unzoom_out);
			}
		});
		
		// The small avatar is bound here. onResume binds the big picture path to the same view.
		ViewUtil.bindView(mHeaderLogo, BodyBuildingUtil.mLoginEntity.getSmallpicPath());

		// The find tab gets its checked icon. The drawable is given its minimum size as bounds,
		// because setCompoundDrawables draws nothing without bounds.
		btnFind = (RadioButton) findViewById(R.id.bottom).findViewById(R.id.new_bottom_find);
		btnFind.setOnClickListener(this);
		Drawable rightDrawable=getResources().getDrawable(R.drawable.find_check);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		btnFind.setCompoundDrawables(null, rightDrawable, null, null);
		btnChat = (RadioButton) findViewById(R.id.bottom).findViewById(R.id.new_bottom_chat);
		btnChat.setOnClickListener(this);

		btnJifen = (RadioButton) findViewById(R.id.bottom).findViewById(R.id.new_bottom_jifen);
		btnJifen.setOnClickListener(this);

		btnMy = (RadioButton) findViewById(R.id.bottom).findViewById(R.id.new_bottom_my);
		btnMy.setOnClickListener(this);

		mTopIconText = (TextView) findViewById(R.id.main_find_stop_step_icon_text);
		mTopPhotoKmText = (TextView) findViewById(R.id.main_find_stop_step_km_text);
		mTopPhotoRankText = (TextView) findViewById(R.id.main_find_stop_step_hour_text);
		mTopCountStep = (TextView) findViewById(R.id.main_find_stop_step_count_text);
		mTopCalStep = (TextView) findViewById(R.id.find3_top_calories);
		// initTopView uses the text views found just above. It also posts unReadTask, which starts
		// the unread badge poll.
		initTopView();

		// Private preferences for this screen. The STEPS_RANK case stores the last rank number
		// here.
		mySharedPreferences = getSharedPreferences("findActivity", MODE_PRIVATE);

		findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindActivity.this, SearchActivtiy.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.search3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindActivity.this, SearchActivtiy.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city picker's result comes back with code REQUEST_CITY_CODE. Only result
				// code 333 triggers a refresh.
				Intent intent = new Intent(FindActivity.this, CitySelectActivity.class);
				startActivityForResult(intent, REQUEST_CITY_CODE);
			}
		});


		setViewHW();

	}

	/**
	 * Request 1021 carries the stored longitude and latitude. The reply updates the header image,
	 * the caches and the adapter.
	 */
	public void getPersonalInfoData() {
		Configuration mConfiguration = new Configuration(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("longiTude", mConfiguration.getString("geoLng"));
		map.put("latiTude", mConfiguration.getString("geoLat"));
		httpManager.httpRequest(1021, map, false, QueryHomeFocusList.class, true, false);
	}


	/**
	 * Request 1034 for the given city code. Only the first forecast entry of the reply is shown.
	 */
	public void getWeatherData(String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("cityCode", code);
		httpManager.httpRequest(1034, map, false, WeatherEntity.class, true, false);
	}


	private String getCurrentCity() {
		String code;
		// Falls back to the fixed code "320100" when no city has been chosen. onResume uses the
		// same fallback.
		if (AbStrUtil.isEmpty(new Configuration(this).getString("curCityCode"))) {
			code = "320100";
		} else {
			code = new Configuration(this).getString("curCityCode");
		}
		return code;
	}

	/**
	 * Pull refresh of the inner list is off, so this listener only serves load-more. The outer
	 * list's pull-down refreshes everything.
	 */
	private void initHotspotView () {
		moreText = (TextView) hotspotListView.findViewById(R.id.hotspot_showMood_all);


		mListViewOne = (XListView) hotspotListView.findViewById(R.id.hot_listview_one);
		mListViewOne.setPullRefreshEnable(false);
		mListViewOne.setXListViewListener(this);
		//1.添加头部view
		addTopView();
		//2.添加自定义adapter
		mListAdapterOne = new ListAdapterOne();
		// The adapter is set after addTopView has added the pager header, the order older ListView
		// versions require for header views.
		mListViewOne.setAdapter(mListAdapterOne);

	}

	/**
	 * Asks for page pageNum with 10 items per page. The 6601 reply relies on the same 10 when it
	 * decides whether more pages exist.
	 */
	private void getHotspotData(int pageNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
		map.put("pageNum", pageNum + "");
		map.put("pageSize", 10 + "");
		httpManager.httpRequest(6601, map, false, MyHotSpotList.class, true, false);
	}


	/**
	 * Builds one image page per focus item. Each click listener captures its index and reads the
	 * item from mMyHotSpotList when tapped, so the list must still hold that index at that time.
	 */
	private void addPageView () {
		LayoutInflater inflater = LayoutInflater.from(this);
		final ArrayList<ImageView> views = new ArrayList<ImageView>();

		for (int i = 0; i < mMyHotSpotList.getFocusList().size(); i++) {
			final int thisPositon = i;
			ImageView myPageViewImg = (ImageView) inflater.inflate(R.layout.main_adapter_viewpage_img, null);

			ViewUtil.bindView(myPageViewImg, mMyHotSpotList.getFocusList().get(i).getImgBigUrl());
			ViewUtil.bindView(myViewPageTitle, mMyHotSpotList.getFocusList().get(i).getTitle());
			myPageViewImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					gotoViewPageChild(mMyHotSpotList.getFocusList().get(thisPositon));
				}
			});
			views.add(myPageViewImg);
		}

		// With no focus items the pager and its container are hidden, but the empty adapter and
		// the dots are still set.
		if (views == null || views.size() == 0) {
			myViewPage.setVisibility(View.GONE);
			findViewById(R.id.vierpager_layout).setVisibility(View.GONE);
		}
		else {
			myViewPage.setVisibility(View.VISIBLE);
			findViewById(R.id.vierpager_layout).setVisibility(View.VISIBLE);
		}
		HotSpotViewPageAdapter mHotSpotViewPageAdapter = new HotSpotViewPageAdapter(views);
		myViewPage.setAdapter(mHotSpotViewPageAdapter);
		addPoint();
		myViewPage.setOnPageChangeListener(new MyPageChange());

	}


	/**
	 * When a page is selected, it updates the dot highlight and both title views to that page's
	 * focus item.
	 */
	public class MyPageChange implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switchTarget(position);
			myViewPage.setCurrentItem(position);
			myViewPageTitle.setText(mMyHotSpotList.getFocusList().get(position).getTitle());
		}
	}


	/**
	 * 切换目标效果
	 * 
	 * @param position
	 */
	private void switchTarget(int position) {
		// Does nothing while no dots exist. Otherwise the dot at position gets the d2 drawable and
		// the others get d1. This relies on addPoint having created one dot per focus item.
		int size = mPonitLayout.getChildCount();
		if (size == 0)
			return;
		myPageViewTitle.setText(mMyHotSpotList.getFocusList().get(position).getTitle());
		for (int i = 0; i < mMyHotSpotList.getFocusList().size(); i++) {

			if (i == position) {
				((TextView) mPonitLayout.getChildAt(i)).setBackgroundResource(R.drawable.obdeno_piont_d2);
			}
			else {
				((TextView) mPonitLayout.getChildAt(i)).setBackgroundResource(R.drawable.obdeno_piont_d1);
			}
		}
	}

	// 跳到viewpage详情界面
	public void gotoViewPageChild(MyHotSpotList mChildMyHotSpotList) {
		// The selected item goes to the photo screen as a Serializable extra under
		// "myHotPhotoData".
		Intent mIntent = new Intent();
		mIntent.setClass(FindActivity.this, HotPhotosActivity.class);
		final Bundle mBundle = new Bundle();
		mBundle.putSerializable("myHotPhotoData", mChildMyHotSpotList);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	/**
	 * 添加页面指示点
	 */
	private void addPoint() {
		// Old dots are removed first, so repeated rebuilds from hotspothandler never stack them.
		// Sizes and margins are raw pixels, 10 by 10 with a 10 px left gap, not dp.
		mPonitLayout.removeAllViews();
		for (int i = 0; i < mMyHotSpotList.getFocusList().size(); i++) {
			TextView mTextView = new TextView(this);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(10, 10);
			mLayoutParams.setMargins(10, 0, 0, 0);
			mTextView.setLayoutParams(mLayoutParams);
			mTextView.setBackgroundResource(R.drawable.obdeno_piont_d1);
			mPonitLayout.addView(mTextView);
		}
	}

	/**
	 * Inflates the pager header and keeps references to its pager, both titles and the dot row,
	 * which addPageView and switchTarget use later.
	 */
	private void addTopView () {
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.main_adapter3_top, null);
		myViewPage = (MyViewPager) mHeadView.findViewById(R.id.hotspot_pager);
		myViewPageTitle = (TextView) mHeadView.findViewById(R.id.hotspot_pager_title);
		myPageViewTitle = (TextView) mHeadView.findViewById(R.id.mypage_title);
		mPonitLayout = (LinearLayout) mHeadView.findViewById(R.id.hotspot_pager_point);
		mListViewOne.addHeaderView(mHeadView);
	}

	//测量坐标
	private int[] headLocation = new int[2];
	/**
	 * Reused arrays for getLocationInWindow, filled only on the first focus gain.
	 */
	private int[] head2Location = new int[2];
	private int[] navLocation = new int[2];
	/**
	 * Positions are only valid after layout, so they are measured on the first gain of window
	 * focus. Each radio is that leg's share of the whole path. Example: headX 200, head2X 40,
	 * headY 300, titlebar 100, head2Y 40 give xDis 160, y1Dis 200, y2Dis 60, allDis 420, then
	 * radio1 ≈ 0.476, radio2 ≈ 0.381, radio3 ≈ 0.143.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// firstLoad is cleared at the end, so later focus changes do not measure again.
		if (hasFocus && firstLoad) {
			mHeaderLogo.getLocationInWindow(headLocation);
			findViewById(R.id.find3_top_head3).getLocationInWindow(head2Location);
			headX = headLocation[0];
			headY = headLocation[1];

			head2X = head2Location[0];
			head2Y = head2Location[1];

			xDis = headX - head2X;
			y1Dis = headY - titleBar.getHeight();
			y2Dis = titleBar.getHeight() - head2Y;
			allDis = xDis + y1Dis + y2Dis;

			radio1 = y1Dis * 1.0f / allDis * 1.0f;
			radio2 = xDis * 1.0f / allDis * 1.0f;
			radio3 = y2Dis * 1.0f / allDis * 1.0f;

			firstLoad = false;
		}
	}

	// 实现返回键 跳转到手机桌面
	@Override
	public void onBackPressed () {
		// Sends the user to the home screen instead of finishing, so this activity stays alive in
		// its task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * The base class calls this for every httpManager reply. requestType is the code given to
	 * httpRequest: 1034 weather, 6601 hotspots, 1021 home data, 1025 version, 6025 ranking.
	 */
	@Override
	protected void onPostHandle (int requestType, Object response,
			boolean isSuccess, int errorCode, Object progressbar, Object progressbarHandler) {
		super.onPostHandle(requestType, response, isSuccess, errorCode, progressbar, progressbarHandler);
		// The switch below runs only on success. On failure, this reopens the
		// pull-to-refresh trigger by setting isQuery, moves a failed hotspot page back, then
		// returns.
		if (!isSuccess) {
			isQuery = true;
			if (requestType == 6601 && pageNum > 1) {
				pageNum--;
			}
			return;
		}
		switch (requestType) {
			case 1034:
				// The day or night icon of the first forecast entry is chosen by isDayOrNight, and
				// the city name comes from Configuration.
				WeatherEntity mWeatherEntity = (WeatherEntity) response;
				if (null != mWeatherEntity) {
					if (null != mWeatherEntity.getWeather_data()) {
						String imageUrl = "";
						if (isDayOrNight()) {
							imageUrl = mWeatherEntity.getWeather_data().get(0).getDayPictureUrl();
						}
						else {
							imageUrl = mWeatherEntity.getWeather_data().get(0).getNightPictureUrl();
						}
						mListView.setWeather(new Configuration(FindActivity.this).getCityName(), imageUrl, mWeatherEntity.getWeather_data().get(0).getWeather()
								+ " " + mWeatherEntity.getWeather_data().get(0).getTemperature(), "PM2.5 " + mWeatherEntity.getPm25());
					}
				}
				break;
			case 6601:
				// The clear runs before the reply is checked, so a refresh whose reply is empty
				// still leaves both lists empty.
				if (isClear && null != mMyHotSpotList) {
					mMyHotSpotList.getFocusList().clear();
					mMyHotSpotList.getNewsList().clear();
					isClear = false;
				}
				MyHotSpotList tempHotSpotList = (MyHotSpotList) response;
				// A reply is accepted when at least one of its two lists is non-null, even if that
				// list is empty.
				if (null != tempHotSpotList
						&& (tempHotSpotList.getFocusList() != null || tempHotSpotList.getNewsList() != null)) {
					hotspotListView.setVisibility(View.VISIBLE);

					if (null == mMyHotSpotList) {
						mMyHotSpotList = new MyHotSpotList();
					}
					// Each page is appended to the accumulated lists. Where none exists yet, the
					// reply's own list is adopted.
					if (mMyHotSpotList.getFocusList() != null) {
						if (tempHotSpotList.getFocusList() != null) {
							mMyHotSpotList.getFocusList().addAll(tempHotSpotList.getFocusList());
						}
					}
					else {
						mMyHotSpotList.setFocusList(tempHotSpotList.getFocusList());
					}
					if (mMyHotSpotList.getNewsList() != null) {
						if (tempHotSpotList.getNewsList() != null) {
							mMyHotSpotList.getNewsList().addAll(tempHotSpotList.getNewsList());
						}
					}
					else {
						mMyHotSpotList.setNewsList(tempHotSpotList.getNewsList());
					}

					// The cache is rewritten in full from every accumulated page, not just the
					// page that arrived.
					new DataBaseManager(this).deleteHotFocus();
					if (mMyHotSpotList.getFocusList() != null) {
						new DataBaseManager(this).insertHotFocus(mMyHotSpotList.getFocusList(), "1");
					}
					if (mMyHotSpotList.getNewsList() != null) {
						new DataBaseManager(this).insertHotFocus(mMyHotSpotList.getNewsList(), "2");
					}

					int focusSize = 0;
					if (mMyHotSpotList.getFocusList() != null) {

						focusSize = mMyHotSpotList.getFocusList().size();
					}
					int newsSize = mMyHotSpotList.getNewsList() != null ? mMyHotSpotList.getNewsList().size() : 0;
					// Load-more stays on while the item total fills every page so far. Example: on
					// page 2, 20 items enable it and 17 disable it.
					if (focusSize + newsSize >= pageNum * 10) {
						mListViewOne.setPullLoadEnable(true);
					}
					else {
						mListViewOne.setPullLoadEnable(false);
					}
					// When both lists come back empty, pageNum moves back, so the next load-more
					// asks for the same page again.
					if ((tempHotSpotList.getFocusList() == null || tempHotSpotList.getFocusList().size() == 0)
							&& (tempHotSpotList.getNewsList() == null || tempHotSpotList.getNewsList().size() == 0)) {
						pageNum--;
					}
					Message msg = new Message();
					msg = hotspothandler.obtainMessage();
					msg.what = 1;
					hotspothandler.sendMessage(msg);

				}
				else {
					// With no usable reply the whole block is hidden and a toast is posted.
					hotspotListView.setVisibility(View.GONE);
					Message msg = new Message();
					msg = hotspothandler.obtainMessage();
					msg.what = 2;
					hotspothandler.sendMessage(msg);
					// From page 1 this leaves 0, so the next onLoadMore asks for page 1 again.
					pageNum--;
				}
				break;
			case 1021:
				isQuery = true;
				// This local shadows the field: the adapter receives the new object while the
				// field keeps the one built from the cache.
				QueryHomeFocusList mQHFL = (QueryHomeFocusList) response;
				if (null != mQHFL) {
					if (null != mQHFL.getHomeFocusEntityList() && mQHFL.getHomeFocusEntityList().size() > 0) {
						if (currentPath.isEmpty() || !currentPath.equals(mQHFL.getHomeFocusEntityList().get(0).getHomepicPath())) {
							currentPath  = mQHFL.getHomeFocusEntityList().get(0).getHomepicPath();
							ImageLoader.getInstance().displayImage(mQHFL.getHomeFocusEntityList().get(0).getHomepicPath(), mListView.getHeaderView());
							mListView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}

					// Head images, focus and feature lists and sport entries are saved, so the
					// next onCreate can show them before this request returns.
					new DataBaseManager(this).insertHeadImage(mQHFL
							.getHomeFocusEntityList());

					// 保存活动列表
					PreferencesToolkits.setShowFocusList(
							getApplicationContext(),
							mQHFL.getShowFocusList());
					// 保存助力列表
					PreferencesToolkits
							.setFeatureList(getApplicationContext(),
									mQHFL.getFeatureList());


					new DataBaseManager(this).insertYueSport(mQHFL
							.getSportEntityList());

					findMainAdapter.setmQHFL(mQHFL);
				}
				break;
			case 1025:
				UpdateApp updapteJson  = (UpdateApp) response;
				updapteJson.getDownloadpath();
				double version = updapteJson.getCurVersion();
				updapteJson.getUpgradeFlag();
				updapteJson.getRemark();


				// versionCode stays 1 if the package lookup fails. The dialog appears when the
				// server's curVersion is greater, for example 12.0 against versionCode 11.
				int versionCode = 1;
				try {
					PackageInfo packageInfo = getApplicationContext()
							.getPackageManager()
							.getPackageInfo(getPackageName(), 0);
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}  Log.e("version","zzzversion:"+version);
				Log.e("versionCode","zzzversionCode:"+versionCode);
				if (versionCode < version ) {
					// At most one update dialog per activity instance.
					if (alertDialog==null) {
						alertDialog = new UpdateDialog(this, 1, null, updapteJson);
						alertDialog.show();
					}
				}

				break;
			case 6025:
				// Once set, step callbacks take the online path, which adds the server total
				// through STEPS_MSG.
				hasdownServiceDate = true;
				mStepsRankBean = (PhoneDataServiceReturn) response;
				if (null != mStepsRankBean) {
					Message mMessage = mHandler.obtainMessage();
					mMessage.what = STEPS_RANK;
					mHandler.sendMessage(mMessage);
				}
				break;
		}
	}

	private boolean isDayOrNight () {
		// In 24-hour mode, hours 6 to 18 count as day. Otherwise, AM hours 6 to 11 and PM hours 0
		// to 6 count as day, so both modes treat 18:59 as day and 19:00 as night. A missing
		// setting takes the 12-hour path.
		boolean isDay = false;
		String strTimeFormat = Settings.System.getString(getBaseContext().getContentResolver(),
				Settings.System.TIME_12_24);
		Calendar c = Calendar.getInstance();
		if (null != strTimeFormat && strTimeFormat.equals("24")) {
			if (c.get(Calendar.HOUR_OF_DAY) >= 6 && c.get(Calendar.HOUR_OF_DAY) <= 18) {
				return isDay = true;
			}
			else {
				return isDay = false;
			}
		}
		if (c.get(Calendar.AM_PM) == Calendar.AM) {
			if (c.get(Calendar.HOUR) < 6) {
				return isDay = false;
			}
			else {
				return isDay = true;
			}
		}
		else if (c.get(Calendar.HOUR) <= 6) {
			return isDay = true;
		}
		else {
			return isDay = false;
		}
	}

	/**
	 * Each tab starts its screen and then calls Gc. TGA_FIND matches no branch, so tapping the
	 * current tab does nothing.
	 */
	private void setButtomClick (int tag) {
		if (tag == TGA_CHAT) {
			Intent intent = new Intent(FindActivity.this, ChatViewActivity.class);
			startActivity(intent);
			Gc();
		}
		else if (tag == TGA_JIFEN) {
			Intent intent = new Intent().setClass(this,
					AllRankingActivity.class);
			startActivity(intent);
			Gc();
		}
		else if (tag == TGA_MY) {
			Intent intent = new Intent(FindActivity.this,
					MyFragment2.class);
			// This tab starts through ActivitySplitAnimationUtil instead of startActivity.
			// onResume calls the same helper's prepareAnimation and animate.
			ActivitySplitAnimationUtil.startActivity(this, intent);
			Gc();
		}

	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// A city result resets paging and refreshes everything for the code in the "code" extra.
		// data must be non-null when the result code is 333.
		switch (requestCode) {
			case REQUEST_CITY_CODE:
				// 333 is the result code the city screen must return for its choice to take
				// effect.
				if (resultCode == 333) {
					isClear = true;
					pageNum = 1;
					String code = data.getExtras().getString("code");
					getPersonalInfoData();
					getWeatherData(code);
					getHotspotData(pageNum);
					//版本更新
                    getUpApp();
				}
				break;
		}
		// A scan (REQUEST_CODE_CAMERA) that returns RESULT_OK carries its text in the "result" extra.
		if (requestCode == REQUEST_CODE_CAMERA) switch (resultCode) {

			case RESULT_OK:

				// Opens the result screen with the scanned text in its "result" extra.
				Bundle bd = data.getExtras();

				String result = bd.getString("result");

				   Intent intent = new Intent(this,QRResultSuccessActivity.class);
				   intent.putExtra("result", result);
				   startActivity(intent);

				break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick (View arg0) {
		// Clicks from views registered with this listener land here by view id.
		switch (arg0.getId()) {
			case R.id.sys:
				// The scanner opens for a result, with a title and a type of 88. Its text comes
				// back through onActivityResult with REQUEST_CODE_CAMERA.
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("title", "二维码");
				intent.putExtra("type", 88);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				break;
			case R.id.find3_top_head2:
				Intent intent2 = new Intent(FindActivity.this, PersonalActivity.class);
				intent2.putExtra("userId", BodyBuildingUtil.mLoginEntity.getUserId());
				startActivity(intent2);
				break;
			case R.id.btn_back_to_top:
				mListView.smoothScrollToPosition(0);
				break;
			case R.id.main_indicator_page:
				indicatorPage.setVisibility(View.GONE);
				break;
			case R.id.new_bottom_find: {
				setButtomClick(TGA_FIND);
				break;
			}
			case R.id.new_bottom_chat: {
				setButtomClick(TGA_CHAT);
				break;
			}
			case R.id.new_bottom_jifen: {
				setButtomClick(TGA_JIFEN);
				break;
			}
			case R.id.new_bottom_my: {
				setButtomClick(TGA_MY);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * onScroll calls this again on every refresh. Each call inflates a new placeholder and
	 * installs new click and scroll listeners, which replace the previous ones.
	 */
	private void setupListView () {
		ArrayList<String> FAKES = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			FAKES.add("entry " + i);
		}
		// Inflated with the list as parent but not attached, so it gets list layout params.
		// getScrollY reads it.
		mPlaceHolderView = getLayoutInflater().inflate(R.layout.view_header_placeholder, mListView, false);

		View contentView = mListView.getHeaderView();

		// Tapping the header image opens the wrist strap screen without any extra.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View arg0) {
				Intent intent = new Intent(FindActivity.this, WristStrapTabActivity.class);
				startActivity(intent);
			}
		});

		// Every scroll event recomputes the header position and the collapse ratio, and moves
		// every header view to match.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged (AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scroll distance in pixels, measured from the first row (see getScrollY).
				int scrollY = getScrollY();
				// 下拉到一定距离时刷新数据
				if ((mListView.f < -150 && mListView.f > -200) && isQuery && isNetworkAvailable(FindActivity.this)) {
					isQuery = false;
					// 准备数据项
					new Configuration(FindActivity.this);
					isClear = true;
					pageNum = 1;
					getPersonalInfoData();
					setupListView();
					getWeatherData(FindActivity.this.getCurrentCity());
					getHotspotData(pageNum);
					String time = TimeHelp.getCurrent();
					mStepValue = mDBManager.query5MinuteStep(time);
					getRankingData();
				}
				// Values of f below -250 are reset to 0.
				if (mListView.f < -250) {
					mListView.f = 0;
				}
				// Example with mMinHeaderTranslation -220: scrollY 100 gives -100, and scrollY 500
				// is held at -220.
				mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
				// 将scroll距离映射到0-1之间，主title往下移得到的变化百分比
				ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
				// 头部完全收起时显示回到顶部按钮
				if (ratio == 1) {
					backToTop.setVisibility(View.VISIBLE);
				}
				else {
					backToTop.setVisibility(View.GONE);
				}
				interpolate4(mHeaderLogo, findViewById(R.id.find3_top_head3), mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.km_unit), tv2_1, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.step_unit), tv2_2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(mTopPhotoKmText, tv2_3, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(mTopCountStep, tv2_4, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.imageView1), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.find3_top_popIcon), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.main_find_stop_step_icon_text), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.main_find_stop_step_hour_text), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.image1), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.image2), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.caloriesview), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.divide1), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
				interpolate2(findViewById(R.id.divide2), ll_weather2, mSmoothInterpolator.getInterpolation(ratio));
			}
		});
	}

	/**
	 * Limits value to the range from min to max. For example, clamp(1.3, 0, 1) gives 1 and
	 * clamp(-0.2, 0, 1) gives 0.
	 */
	public static float clamp (float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Moves view1 in phases chosen from its current translation. While it is shifted up by at most
	 * 45 dp, it only moves vertically by f2. Past that, while its x shift is between 0 and -180, y
	 * is pinned at 45 dp and x follows (interpolation - 0.4) × 2 of the centre distance. Beyond
	 * -180, x is fixed at 180 and view1 scales. The bar switching below matches interpolate4.
	 */
	private void interpolate (View view1, View view2, float interpolation) {
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);

		float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
		float scaleY = 1.0F + (mRect2.height() / mRect1.height() - 1.0F) * interpolation;
		float f1 = 0.5F * ((mRect2.left + mRect2.right - mRect1.left - mRect1.right) * interpolation);
		float f2 = 0.5F * ((mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * interpolation);

		/*移动出边框*/
		if (-view1.getTranslationY() <= dip2px(FindActivity.this, 45)) {
			//焦点到tarBar之前
			view1.setTranslationX(0f);
			view1.setTranslationY(f2);
			view1.setScaleX(1f);
			view1.setScaleY(1f);
		}
		else if (-view1.getTranslationY() >= dip2px(FindActivity.this, 45) && -view1.getTranslationX() <= 180 && -view1.getTranslationX() > 0) {
			//x移动过程
			view1.setTranslationX((float) (0.5 * (((interpolation-0.4) * 2) * ((mRect2.left + mRect2.right) - (mRect1.left + mRect1.right)))));
			view1.setTranslationY(dip2px(FindActivity.this, 45));
			view1.setScaleX(1f);
			view1.setScaleY(1f);
 		}
		else if (-view1.getTranslationX() > 180) {
			view1.setTranslationX(180f);
			view1.setTranslationY(f2);
			view1.setScaleX(scaleX);
			view1.setScaleY(scaleY);
		}

		// Crossing 0.7 upward slides view_t up for 200 ms. When that ends, the list scrolls item 1
		// to the top and view_b slides in. Dropping below 0.7 reverses this.
		if (interpolation >= 0.7f) {
			isShowBar2 = true;
			if (isShowBar1) {
				isShowBar1 = false;
				AnimationSet animationSet1 = new AnimationSet(true);
				TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
				translateAnimation1.setDuration(200);
				animationSet1.addAnimation(translateAnimation1);
				translateAnimation1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart (Animation animation) {

					}

					@Override
					public void onAnimationRepeat (Animation animation) {

					}

					@Override
					public void onAnimationEnd (Animation animation) {
						// Takes 1000 ms to bring list item 1 to the top once the upper bar has
						// slid away.
						mListView.smoothScrollToPositionFromTop(1, 0, 1000);
						AnimationSet animationSet1 = new AnimationSet(true);
						TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

						translateAnimation1.setDuration(1500);
						animationSet1.addAnimation(translateAnimation1);

						animationSet1.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart (Animation animation) {

							}

							@Override
							public void onAnimationRepeat (Animation animation) {

							}

							@Override
							public void onAnimationEnd (Animation animation) {
							}
						});

						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

						translateAnimation.setDuration(200);
						animationSet.addAnimation(translateAnimation);
						view_b.startAnimation(animationSet);
						view_b.setVisibility(View.VISIBLE);
						view_t.setVisibility(View.GONE);

					}
				});
				view_t.startAnimation(animationSet1);
			}
		}
		else {
			// Below the threshold view_t is marked as the active bar again. The reverse animation
			// runs only if view_b was showing.
			isShowBar1 = true;
			if (isShowBar2) {
				isShowBar2 = false;
				AnimationSet animationSet1 = new AnimationSet(true);
				TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
				translateAnimation1.setDuration(200);
				animationSet1.addAnimation(translateAnimation1);
				animationSet1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart (Animation animation) {
					}

					@Override
					public void onAnimationRepeat (Animation animation) {

					}

					@Override
					public void onAnimationEnd (Animation animation) {
						AnimationSet animationSet = new AnimationSet(true);

						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animationSet.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart (Animation animation) {
								mListView.smoothScrollToPositionFromTop(0, 0, 1000);
							}

							@Override
							public void onAnimationRepeat (Animation animation) {

							}

							@Override
							public void onAnimationEnd (Animation animation) {
							}
						});
						translateAnimation.setDuration(200);
						animationSet.addAnimation(translateAnimation);
						view_t.startAnimation(animationSet);
						view_t.setVisibility(View.VISIBLE);
						view_b.setVisibility(View.GONE);
					}
				});

				view_b.startAnimation(animationSet1);
				view_b.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Vertical part only: moves view1's centre toward view2's centre by the interpolation
	 * fraction, without scaling.
	 */
	private void interpolate3 (View view1, View view2, float interpolation) {
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);
		float f2 = 0.5F * ((mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * interpolation);

		view1.setTranslationY(f2);

	}

	/**
	 * Moves view1's centre onto view2's centre and scales it toward view2's size, both by
	 * interpolation. Scaling uses the default centre pivot, so at 1 view1 covers view2. Example:
	 * view1 100 px wide and view2 50 px give scaleX 0.75 at 0.5 and 0.5 at 1.
	 */
	private void interpolate2 (View view1, View view2, float interpolation) {
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);

		float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
		float scaleY = 1.0F + (mRect2.height() / mRect1.height() - 1.0F) * interpolation;
		float f1 = 0.5F * ((mRect2.left + mRect2.right - mRect1.left - mRect1.right) * interpolation);
		float f2 = 0.5F * ((mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * interpolation);

		view1.setTranslationX(f1);
		view1.setTranslationY(f2);

		view1.setScaleX(scaleX);
		view1.setScaleY(scaleY);

	}

	/**
	 * Uses layout bounds in the parent's coordinates, which ignore translation and scale. Repeated
	 * calls therefore measure from the unmoved positions and do not compound.
	 */
	private RectF getOnScreenRect (RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		return rect;
	}

	/**
	 * Height of the first row, recorded while row 0 is visible. getScrollY reports it once the
	 * list has moved past that row.
	 */
	int tempHeight = 0;

	/**
	 * Returns 0 when the list has no children. While row 0 is the first visible row, the result is
	 * how far its top sits above the list top: a top of -120 gives 120. Past row 0 it returns
	 * tempHeight.
	 */
	public int getScrollY () {
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		int scrollY = 0;
		// Recorded only here, so tempHeight keeps the last height seen for row 0.
		if (firstVisiblePosition == 0) {
			//首次访问
			tempHeight = c.getHeight();
		}

		if (firstVisiblePosition >= 1) {
			/*滑动*/
			mPlaceHolderView.getHeight();
			scrollY = tempHeight;

		}
		else {
			scrollY = -top + c.getHeight() * firstVisiblePosition + headerHeight;
		}
		return scrollY;
	}

	/**
	 * Replaces mListSteps with the rows for the current time from a fresh DBManager.
	 */
	public void getDayData () {
		mDBManager = new DBManager(this);
		String time = TimeHelp.getCurrent();
		mListSteps = mDBManager.queryOrderByDay(time);
	}

	/**
	 * Replaces mListSteps with the week query from a fresh DBManager.
	 */
	public void getWeekData () {
		mDBManager = new DBManager(this);
		mListSteps = mDBManager.queryOrderByWeek();
	}

	/**
	 * Replaces mListSteps with the month query from a fresh DBManager.
	 */
	public void getMonthData () {
		mDBManager = new DBManager(this);
		mListSteps = mDBManager.queryOrderByMonth();
	}

	/***************** 下面是关于步行 数据展示 **********************/

	private SharedPreferences mState;
	/**
	 * Editor for mState, created in saveUserId.
	 */
	SharedPreferences.Editor mStateEditor;

	/**
	 * Set only by stopStep. It chooses which PedometerSettings save call onPause makes.
	 */
	private boolean mQuitting = false;
	/**
	 * Becomes true after a successful 6025 reply and is never cleared in this activity.
	 */
	private boolean hasdownServiceDate = false;

	/**
	 * StepService 的步数回调
	 */
	private StepService.ICallback mCallback = new StepService.ICallback() {

		// Online with server data, the value is forwarded as STEPS_MSG with arg2 set to 0.
		// Otherwise the header shows service steps plus myLocalSteps, and calories are kilometres
		// × weight × 1.25. Example: 10000 steps at 70.37 cm is 7.037 km, and × 65 × 1.25 ≈ 571.8.
		@Override
		public void stepsChanged (int value) {
			if (mHandler != null) {
				if (hasdownServiceDate && isNetworkAvailable(FindActivity.this)) {
					mHandler.sendMessage(mHandler.obtainMessage(STEPS_MSG, value, 0));
				}
				else {
					// The first callback after onRestart is skipped once, so mStepValue keeps the
					// database value onRestart just read.
					if (isExceOnRestart == true) {
						isExceOnRestart = false;
					}
					else {
						mStepValue = value;
					}
					// myLocalSteps must hold an integer string, or parseInt throws.
					int totalStep = mStepValue + Integer.parseInt(myLocalSteps);
					if (totalStep < 0) {
						mTopCountStep.setText("0");
						mTopCalStep.setText("0");
					}
					else {
						mTopCountStep.setText(totalStep + "");
						mTopCalStep.setText(MethodUtil.returnTwoPointTwo((totalStep * mStepLength / 100 / 1000) * weight * 1.25f) + "");
					}
					setViewHW();
				}
			}
		}
	};

	/**
	 * Main-thread handler. STEPS_MSG redraws the step and calorie text. STEPS_RANK applies the
	 * ranking reply and schedules the sync of uploaded rows.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case STEPS_MSG:
					// arg1 is the step value. arg2 is the part of it already counted in the server
					// total.
					mStepValue = (int) msg.arg1;
					int tempStepValue = (int) msg.arg2;
					mileage = mStepValue * mStepLength / 100 / 1000;
					cal = (float) (weight * 1.25 * mileage);
					// Example: server steps 5000, arg1 300 and arg2 200 show 5000 - 200 + 300 =
					// 5100.
					if (!"0".equals(myServiceSteps)) {
						int serviceStep = Integer.parseInt(myServiceSteps);
						serviceStep = serviceStep - tempStepValue;
						int totalStep = mStepValue + serviceStep;
						if (totalStep < 0) {
							mTopCountStep.setText("0");
							mTopCalStep.setText("0");
						}
						else {
							mTopCountStep.setText(totalStep + "");
							mTopCalStep.setText(MethodUtil.returnTwoPointTwo((totalStep * mStepLength / 100 / 1000) * weight * 1.25f) + "");
						}
					}
					else {
						if (mStepValue < 0) {
							mTopCountStep.setText("0");
							mTopCalStep.setText("0");
						}
						else {
							mTopCountStep.setText(mStepValue + "");
							mTopCalStep.setText(MethodUtil.returnTwoPointTwo((mStepValue * mStepLength / 100 / 1000) * weight * 1.25f) + "");
						}
					}
					// The km text shows the server distance from the ranking reply.
					mTopPhotoKmText.setText(myRunDistance + "");
					setViewHW();
					break;
				// Shows the rank and user count and stores rankNo. It adopts the server steps and
				// mileage, then saves today's steps with today's date for offline use.
				case STEPS_RANK:
					PhoneDataServiceBean mPhoneDataServiceBean = mStepsRankBean.getDataFromServer().getReturnValue();
					if (MethodUtil.stringIsNotNull(mPhoneDataServiceBean.getRank_no())) {
						mTopPhotoRankText.setText(RankingActivity.ordinal(mPhoneDataServiceBean.getRank_no()) + " of " + mPhoneDataServiceBean.getUser_num());
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("rankNo", mPhoneDataServiceBean.getRank_no());
						editor.commit();
						//赋值
						myServiceSteps = String.valueOf(Integer.parseInt(mPhoneDataServiceBean.getSteps()));
						myRunDistance = Float.parseFloat(mPhoneDataServiceBean.getMileage());
						//同步本地sharepreference
						PreferencesToolkits.setDaySteps(FindActivity.this, myServiceSteps);
						// The saved date is compared as a yyyy-MM-dd string in getRankingData's
						// offline path.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						PreferencesToolkits.setSaveDayStepsDate(FindActivity.this, df.format(new Date()));
						setViewHW();
						// Posting mStepValue as both arg1 and arg2 cancels the local part.
						// Example: 5000 - 300 + 300 shows exactly the server's 5000.
						mHandler.sendMessage(mHandler.obtainMessage(STEPS_MSG, mStepValue, mStepValue));
					}
					// The lists are copied into finals because the next getRankingData replaces
					// mPhoneDataList and gpsDatas while the task may still be running.
					if ((null != mPhoneDataList && mPhoneDataList.size() > 0)
							|| (null != gpsDatas && gpsDatas.size() > 0)) {
						final List<PhoneData> phoneDataList = mPhoneDataList;
						final List<GpsData> gpsDataList = gpsDatas;
						new AsyncTask<Void, Void, Void>() {
							@SuppressLint("SimpleDateFormat")
							@Override
							protected Void doInBackground (Void... params) {
								String time;
								try {
									if (null != phoneDataList && phoneDataList.size() > 0) {
										SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date date;
										date = simpleDateFormat.parse(phoneDataList.get(phoneDataList.size() - 1).getStartTime());
										// If the newest phone-data row started less than 300 s
										// ago, it is left out of updateValue. With GPS data it is
										// marked through updateAfterHandLoopUpload and mStepValue
										// is read again. Without GPS data it is only dropped from
										// the batch.
										if (System.currentTimeMillis() - date.getTime() < 300 * 1000) {
											if (null != gpsDataList && gpsDataList.size() > 0) {
												mDBManager.updateAfterHandLoopUpload(phoneDataList.get(phoneDataList.size() - 1).getId());
												time = TimeHelp.getCurrent();
												mStepValue = mDBManager.query5MinuteStep(time);
												phoneDataList.remove(phoneDataList.size() - 1);
											}
											else {
												phoneDataList.remove(phoneDataList.size() - 1);
											}
										}
									}
								}
								catch (ParseException e) {
									e.printStackTrace();
								}

								// The remaining rows and all GPS rows are marked as synced.
								if (null != phoneDataList && phoneDataList.size() > 0) {
									mDBManager.updateValue(phoneDataList);
								}
								if (null != gpsDataList && gpsDataList.size() > 0) {
									GPSRunDao.getInstance(FindActivity.this).getUpdateSync_to_server(gpsDataList);
								}
								return null;
							}
						}.execute();
					}
				default:
					break;
			}
		}
	};

	/**
	 * Once the binder arrives, the connection registers mCallback and reloads the service
	 * settings. The cast expects StepService's own StepBinder, as a local service provides.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected (ComponentName className, IBinder service) {
			// mService stays null until this point, which is why stopStepService and resetValues
			// check it.
			mService = ((StepService.StepBinder) service).getService();
			mService.registerCallback(mCallback);
			mService.reloadSettings();

		}

		@Override
		public void onServiceDisconnected (ComponentName className) {
			mService = null;
		}
	};


	/**
	 * Reads the recent database step count and sets isExceOnRestart so the next offline callback
	 * keeps it, then refreshes the ranking.
	 */
	@Override
	protected void onRestart () {
		isExceOnRestart = true;
		String time = TimeHelp.getCurrent();
		mDBManager = new DBManager(this);
		mStepValue = mDBManager.query5MinuteStep(time);
		getRankingData();
		super.onRestart();
	}

	/**
	 * Example: a height of 170 gives (170 - 132) / 0.54 ≈ 70.37 cm. Every distance and calorie
	 * figure uses mStepLength, so height has to be read from the login entity before this runs, as
	 * onCreate does. Posting unReadTask starts the 20 s unread badge poll.
	 */
	private void initTopView () {
		// 根据身高估算步长(cm)
		mStepLength = (float) ((height - 132) / 0.54);
		if (MethodUtil.stringIsNotNull(BodyBuildingUtil.mLoginEntity.getWeight())) {
			weight = Float.parseFloat(BodyBuildingUtil.mLoginEntity.getWeight());
		}
		mTopIconText.setText(BodyBuildingUtil.mLoginEntity.getNickname());
		mTopIconText.setFocusable(true);
		mTopIconText.requestFocus();
		mHandler.post(unReadTask);
	}

	/**
	 * Online, it sends the recent phone-data rows, any unsynced GPS rows, the location and the
	 * city as request 6025, and the reply arrives as STEPS_RANK. Offline, it uses the saved day
	 * steps only if they were saved today and adds the database day count.
	 */
	private void getRankingData () {
		if (isNetworkAvailable(this)) {
			mDBManager = new DBManager(this);
			String time = TimeHelp.getCurrent();
			// These rows are kept in mPhoneDataList so the STEPS_RANK case can mark them after the
			// reply.
			mPhoneDataList = mDBManager.query5MinuteStepService(time);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
			map.put("cityCode", baseCityCode);
			map.put("longitude", baseLng + "");
			map.put("latitude", baseLat + "");
			map.put("phoneData", new Gson().toJson(mPhoneDataList));
			gpsDatas = GPSRunDao.getInstance(this).getGPSRunPhoneDataInfo(BodyBuildingUtil.mLoginEntity.getUserId());
			if (gpsDatas.size() > 0) {
				map.put("gpsData", new Gson().toJson(gpsDatas));
			}
			httpManager.httpRequest(6025, map, false, PhoneDataServiceReturn.class, false, false);
		}
		else {
			// A saved date that is not today resets the saved day steps to "0", so yesterday's
			// total never appears in today's header.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			if (!PreferencesToolkits.getSaveDayStepsDate(FindActivity.this).equals(
					df.format(new Date()))) {
				PreferencesToolkits.setDaySteps(FindActivity.this, "0");
				myLocalSteps = "0";
			}
			else {
				myLocalSteps = PreferencesToolkits.getDaySteps(FindActivity.this);
			}
			mDBManager = new DBManager(this);
			String time = TimeHelp.getCurrent();
			mStepValue = mDBManager.queryDayStep(time, NetworkUtils.checkNetwork(this));
			int totalStep = mStepValue + Integer.parseInt(myLocalSteps);
			if (totalStep < 0) {
				mTopCountStep.setText("0");
				mTopCalStep.setText("0");
			}
			else {
				mTopCountStep.setText(totalStep + "");
				mTopCalStep.setText(MethodUtil.returnTwoPointTwo((totalStep * mStepLength / 100 / 1000) * weight * 1.25f) + "");
			}
		}
		setViewHW();
	}

	/**
	 * Unbinds only when startStep found the service running. The running flag saved here tells the
	 * next startStep whether to bind again.
	 */
	@Override
	protected void onPause () {
		if (mIsRunning) {
			unbindStepService();
		}
		if (mQuitting) {
			mPedometerSettings.saveServiceRunningWithNullTimestamp(mIsRunning);
		}
		else {
			mPedometerSettings.saveServiceRunningWithTimestamp(mIsRunning);
		}

		// Location updates stop while the screen is in the background. onResume starts them again
		// through initLocation.
		stopLocation();
		super.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume () {
		// A successful scan login sets the static AUTHSUCCESS flag. Clearing it first makes this
		// full refresh run once.
		super.onResume();
		/**下面是本地登录扫描二维码*/
		try {
			if (AuthSuccessActivity.AUTHSUCCESS) {
				AuthSuccessActivity.AUTHSUCCESS = false;
				isClear = true;
				pageNum = 1;
				getPersonalInfoData();
				if (!AbStrUtil.isEmpty(new Configuration(this).getString("curCityCode"))) {
					getWeatherData(new Configuration(this).getString("curCityCode"));
				}
				else {
					getWeatherData("320100");
				}
				//获取动态
				getHotspotData(pageNum);
				//获取版本接口
                getUpApp();
			}
		}
		catch (Exception e) {
		}

		try {
			ActivitySplitAnimationUtil.prepareAnimation(this);
			ActivitySplitAnimationUtil.animate(this, 1000);
		}
		catch (Exception e) {
		}
		// Binds to the service on every resume, pairing with the unbind in onPause.
		startStep();
		if (null != BodyBuildingUtil.mLoginEntity.getUserId() && !"".equals(BodyBuildingUtil.mLoginEntity.getUserId())) {
			// A positive unread count gives the my tab its marked icon, otherwise the plain one.
			int i = setNotReadedMsgCount();
			if (i > 0) {
				btnMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.my_point), null, null);
			}
			else {
				btnMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.my), null, null);
			}

			mTopIconText.setText(BodyBuildingUtil.mLoginEntity.getNickname());
			mTopIconText.setFocusable(true);
			mTopIconText.requestFocus();
			ViewUtil.bindView(mHeaderLogo, BodyBuildingUtil.mLoginEntity.getBigpicPath());
		}
		initLocation(false);
		Gc();
	}

	private void setViewHW () {

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mTopPhotoKmText.measure(w, h);
		int cw = mTopPhotoKmText.getMeasuredWidth();
		int ch = mTopPhotoKmText.getMeasuredHeight();

		RelativeLayout.LayoutParams linearParams3 = (RelativeLayout.LayoutParams) tv2_3.getLayoutParams();
		// Integer division drops odd pixels: a measured 61 px height gives 30.
		linearParams3.height = ch / 2;
		linearParams3.width = cw / 2;
		tv2_3.setLayoutParams(linearParams3);

		mTopCountStep.measure(w, h);
		int cw2 = mTopCountStep.getMeasuredWidth();
		int ch2 = mTopCountStep.getMeasuredHeight();

		RelativeLayout.LayoutParams linearParams4 = (RelativeLayout.LayoutParams) tv2_4.getLayoutParams();
		linearParams4.height = ch2 / 2;
		linearParams4.width = cw2 / 2;
		tv2_4.setLayoutParams(linearParams4);

		findViewById(R.id.km_unit).measure(w, h);
		cw = findViewById(R.id.km_unit).getMeasuredWidth();
		ch = findViewById(R.id.km_unit).getMeasuredHeight();

		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) tv2_1.getLayoutParams();
		linearParams1.height = ch;
		linearParams1.width = cw;
		tv2_1.setLayoutParams(linearParams1);

		findViewById(R.id.step_unit).measure(w, h);
		cw2 = findViewById(R.id.step_unit).getMeasuredWidth();
		ch2 = findViewById(R.id.step_unit).getMeasuredHeight();

		RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) tv2_2.getLayoutParams();
		linearParams2.height = ch2;
		linearParams2.width = cw2;
		tv2_2.setLayoutParams(linearParams2);

		// The current ratio is applied again, so new text keeps its collapsed position without
		// waiting for a scroll.
		interpolate2(findViewById(R.id.km_unit), tv2_1, mSmoothInterpolator.getInterpolation(ratio));
		interpolate2(findViewById(R.id.step_unit), tv2_2, mSmoothInterpolator.getInterpolation(ratio));
		interpolate2(mTopPhotoKmText, tv2_3, mSmoothInterpolator.getInterpolation(ratio));
		interpolate2(mTopCountStep, tv2_4, mSmoothInterpolator.getInterpolation(ratio));
	}

	/**
	 * The service is started and bound on an application start. If it is already running, it is
	 * only bound. Otherwise nothing happens.
	 */
	private void startStep () {
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mPedometerSettings = new PedometerSettings(mSettings);

		mIsRunning = mPedometerSettings.isServiceRunning();

		// Start the service if this is considered to be an application start
		if (!mIsRunning && mPedometerSettings.isNewStart()) {
			startStepService();
			bindStepService();
		}
		else if (mIsRunning) {
			bindStepService();
		}

		// Runs after the running flag has been read above.
		mPedometerSettings.clearServiceRunning();
	}

	/**
	 * Order: values reset, unbind, stop, then mQuitting marks the quit for onPause.
	 */
	private void stopStep () {
		resetValues(false);
		unbindStepService();
		stopStepService();
		mQuitting = true;
	}

	/**
	 * The mIsRunning guard stops a second startService call while the service is believed running.
	 */
	private void startStepService () {
		if (!mIsRunning) {
			Log.i(TAG, "[SERVICE] Start");
			mIsRunning = true;
			startService(new Intent(this, StepService.class));
		}
	}

	private void bindStepService () {
		Log.i(TAG, "[SERVICE] Bind");
		// The two flags are distinct bits, so adding them gives the same value as OR.
		bindService(new Intent(this, StepService.class), mConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	private void unbindStepService () {
		Log.i(TAG, "[SERVICE] Unbind");
		unbindService(mConnection);
	}

	/**
	 * The service is stopped only when a binder was received, but mIsRunning is cleared either
	 * way.
	 */
	private void stopStepService () {
		Log.i(TAG, "[SERVICE] Stop");
		if (mService != null) {
			Log.i(TAG, "[SERVICE] stopService");
			stopService(new Intent(this, StepService.class));
		}
		mIsRunning = false;
	}

	/**
	 * The relative drawable setter used below exists from API 17, which this annotation declares.
	 */
	@TargetApi(17)
	private void isShowRed(){
		System.out.println("isshow=");

		try {
			int n = HDCache.unreadMsgCount(FindActivity.this);
			System.out.println("isshow="+n);
			if (n>0){
				btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_chat_check_point), null, null);
			}else{
				btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_chat_check), null, null);
			}

		}catch (Exception e){

		}

	}

	/**
	 * Cleared in onDestroy to end the unReadTask loop. A run that is already posted still executes
	 * once but does not repost.
	 */
	private boolean cando = true;
	/**
	 * Refreshes the chat badge and schedules itself again every 20000 ms on mHandler while cando
	 * is set.
	 */
	Runnable unReadTask = new Runnable() {

		@Override
		public void run () {
			if(cando){
				isShowRed();
				mHandler.postDelayed(unReadTask, 20000);
			}

		}
	};

	/**
	 * Clears the static reference, ends the badge loop and stops location updates.
	 */
	@Override
	protected void onDestroy () {
		xxx = null;
		cando = false;
		stopLocation();
		super.onDestroy();
	}

	/**
	 * With a running, bound service, the service resets itself. Otherwise the steps key in "state"
	 * is zeroed, and only when updateDisplay is true.
	 */
	private void resetValues (boolean updateDisplay) {
		if (mService != null && mIsRunning) {
			mService.resetValues();
		}
		else {
			SharedPreferences state = getSharedPreferences("state", 0);

			SharedPreferences.Editor stateEditor = state.edit();
			if (updateDisplay) {
				stateEditor.putInt("steps", 0);
				stateEditor.commit();
			}
		}
		setViewHW();
	}

	/**
	 * Rounds to the nearest pixel. Example: 45 dp at density 2.0 gives 90.5, which truncates to
	 * 90.
	 */
	public static int dip2px (Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Rounds to the nearest dp. Example: 90 px at density 3.0 gives 30.5, which truncates to 30.
	 */
	public static int px2dip (Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Applies the same move and scale as interpolate2, then swaps the shadow bars at 0.7. On the
	 * way up, unlike interpolate, the list is not scrolled to item 1. On the way down, the list
	 * scrolls back to the top as view_t reappears.
	 */
	private void interpolate4 (View view1, View view2, float interpolation) {
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);

		float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
		float scaleY = 1.0F + (mRect2.height() / mRect1.height() - 1.0F) * interpolation;
		float f1 = 0.5F * ((mRect2.left + mRect2.right - mRect1.left - mRect1.right) * interpolation);
		float f2 = 0.5F * ((mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * interpolation);

		view1.setTranslationX(f1);
		view1.setTranslationY(f2);
		view1.setScaleX(scaleX);
		view1.setScaleY(scaleY);

		// isShowBar1 and isShowBar2 are shared with interpolate, so whichever method crosses 0.7
		// first starts the animation.
		if (interpolation >= 0.7f) {
			isShowBar2 = true;
			if (isShowBar1) {
				isShowBar1 = false;
				AnimationSet animationSet1 = new AnimationSet(true);
				TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
				translateAnimation1.setDuration(200);
				animationSet1.addAnimation(translateAnimation1);
				translateAnimation1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart (Animation animation) {

					}

					@Override
					public void onAnimationRepeat (Animation animation) {

					}

					@Override
					public void onAnimationEnd (Animation animation) {
						AnimationSet animationSet1 = new AnimationSet(true);
						TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

						translateAnimation1.setDuration(1500);
						animationSet1.addAnimation(translateAnimation1);

						animationSet1.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart (Animation animation) {

							}

							@Override
							public void onAnimationRepeat (Animation animation) {

							}

							@Override
							public void onAnimationEnd (Animation animation) {
								isShowImage2 = false;
							}
						});

						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

						translateAnimation.setDuration(200);
						animationSet.addAnimation(translateAnimation);
						view_b.startAnimation(animationSet);
						view_b.setVisibility(View.VISIBLE);
						view_t.setVisibility(View.GONE);

					}
				});
				view_t.startAnimation(animationSet1);
			}
		}
		else {
			isShowBar1 = true;
			if (isShowBar2) {
				isShowBar2 = false;
				AnimationSet animationSet1 = new AnimationSet(true);
				TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
				translateAnimation1.setDuration(200);
				animationSet1.addAnimation(translateAnimation1);
				animationSet1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart (Animation animation) {
					}

					@Override
					public void onAnimationRepeat (Animation animation) {

					}

					@Override
					public void onAnimationEnd (Animation animation) {
						AnimationSet animationSet = new AnimationSet(true);

						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						translateAnimation.setDuration(200);
						animationSet.addAnimation(translateAnimation);
						animationSet.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart (Animation animation) {
								mListView.smoothScrollToPositionFromTop(0, 0, 1000);
							}

							@Override
							public void onAnimationRepeat (Animation animation) {

							}

							@Override
							public void onAnimationEnd (Animation animation) {

							}
						});

						view_t.startAnimation(animationSet);
						view_t.setVisibility(View.VISIBLE);
						view_b.setVisibility(View.GONE);
					}
				});

				view_b.startAnimation(animationSet1);
				view_b.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Nothing to do, because pull refresh is disabled on mListViewOne.
	 */
	@Override
	public void onRefresh () {
	}

	@Override
	public void onLoadMore () {
		// The page is advanced before the request. An empty, null or failed reply moves it back.
		pageNum++;
		// isClear is false here, so the reply for this page is appended to the accumulated lists.
		getHotspotData(pageNum);
	}

}
