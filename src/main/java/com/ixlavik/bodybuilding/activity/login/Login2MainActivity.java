/*
 * Shows the login landing screen and signs the user in, either by opening the account login screen
 * or through a third-party platform via ShareSDK. A platform tap calls authorize, which shows a
 * loading dialog and asks the platform for the user's info. onComplete saves the returned profile
 * under DS_ keys in Configuration, and getDSData reads those keys back into request 1008, sent
 * through HttpManger. onPostHandle handles successful responses to requests 1006, 1007, 1008 and
 * 1040: it stores the returned user, re-logs the chat service and opens FindActivity. Platform
 * callbacks reach the UI through handler messages, and onTouch and handleMessage disable and
 * re-enable the entry buttons between them.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.DownLoadNewAppSer;
import com.ixlavik.bodybuilding.DownloadProgressDialog;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.task.ActivityTack;
import com.ixlavik.bodybuilding.util.FileUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.ixlavik.bodybuilding.view.dialog.ReLandingDialog;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.utils.HDCache;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click, touch, platform and handler callback, so every listener set in initView
 * and authorize routes back into this instance.
 */
public class Login2MainActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback,
		View.OnTouchListener {

	private TextView qqLogin;
	private TextView sinaLogin;
	private TextView weixinLogin;
	private Button register;
	private Button login;
	private TextView njLogin;
	private TextView renrenLogin;
	/**
	 * A new dialog replaces this on each authorize call and on a 1006 success, and only the latest
	 * one is dismissed by handleMessage or a failed response.
	 */
	public LoadingDialog loadingDialog;
	private TextView clause;
	/**
	 * Built in onCreate with this activity as the Handler.Callback, so messages sent from platform
	 * callbacks are processed by handleMessage on the thread that created the handler.
	 */
	private Handler handler;
	private static final int MSG_USERID_FOUND = 11;
	/** 登陆 */
	private static final int MSG_LOGIN = 12;
	/** 取消授权 */
	private static final int MSG_AUTH_CANCEL = 13;
	/** 授权错误 */
	private static final int MSG_AUTH_ERROR = 14;
	/** 授权成功 */
	private static final int MSG_AUTH_COMPLETE = 15;
	/**
	 * Handled in handleMessage: 16 only dismisses the loading dialog, and 17 opens the re-login
	 * prompt.
	 */
	private static final int LOGIN_XMPP_CLOSED = 16;
	private static final int LOGIN_XMPP_CONFLICT = 17;
	private HttpManger http;
	/**
	 * Built on the first showUpdataDialog call and reused afterwards, so the title, message and
	 * url of that first call stay with it.
	 */
	Dialog alertDialog;
	/**
	 * Milliseconds of the last handled 1008 response; it starts at 0, so the first response always
	 * passes the 3-second check.
	 */
	private Long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login_main);
		// The handler and http must exist before any platform callback or server reply arrives,
		// and ShareSDK must be initialised before a platform button can be used.
		handler = new Handler(this);
		initView();
		http = new HttpManger(this, bHandler, this);
		ShareSDK.initSDK(this);
		time = 0l;
	}

	/*
	 * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的 @param context @return true 表示开启
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Either provider is enough: GPS off with network location on still returns true.
		if (gps || network) {
			return true;
		}

		return false;
	}

	/**
	 * 强制帮用户打开GPS
	 * 
	 * @param context
	 */
	public void openGPS(Context context) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The clause text gets only a click listener; the other five views also get onTouch, which
	 * disables the other buttons while one is pressed.
	 */
	private void initView() {
		register = (Button) findViewById(R.id.register_btn);
		register.setOnClickListener(this);
		register.setOnTouchListener(this);
		qqLogin = (TextView) findViewById(R.id.qq);
		qqLogin.setOnClickListener(this);
		qqLogin.setOnTouchListener(this);
		sinaLogin = (TextView) findViewById(R.id.sina);
		sinaLogin.setOnClickListener(this);
		sinaLogin.setOnTouchListener(this);
		weixinLogin = (TextView) findViewById(R.id.weixin);
		weixinLogin.setOnClickListener(this);
		weixinLogin.setOnTouchListener(this);
		login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(this);
		login.setOnTouchListener(this);
		clause = (TextView) findViewById(R.id.clause_txt);
		clause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Account login, register and clause each open their own screen, and the three platform
		// ids go through authorize.
		switch (v.getId()) {
		case R.id.login_btn:
			Intent intent = new Intent(this, Login2NewActivity.class);
			startActivity(intent);
			break;
		case R.id.qq:
			// authorize does nothing when given a null platform.
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.weixin:
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(weChat);
			break;
		case R.id.sina:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.register_btn:
			Intent i = new Intent(Login2MainActivity.this,
					InvitationCodeActivity.class);
			startActivity(i);
			break;
		case R.id.clause_txt:
			Intent k = new Intent(Login2MainActivity.this, ClauseActivity.class);
			startActivity(k);
			break;
		}
	}

	/**
	 * DS获取用户信息
	 */
	public void getDSData() {
		// Builds the third-party login request from the values onComplete has just saved under the
		// DS_ keys, so it must run after those puts. Fields with no platform source are sent
		// empty, healthStatus is fixed at 3, and the reply arrives in onPostHandle as request
		// 1008.
		Configuration mConfiguration = new Configuration(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("thirdPartyUUID",
				mConfiguration.getString("DS_THIRDPARTYUUID"));
		map.put("thirdPartyType",
				mConfiguration.getString("DS_THIRDPARTYTYPE"));
		map.put("nickName",
				mConfiguration.getString("DS_NICKNAME"));
		map.put("sex", mConfiguration.getString("DS_SEX"));
		map.put("birthDay", "");
		map.put("userHeadPath",
				mConfiguration.getString("DS_USERHEADPATH"));
		map.put("userHeight", "");
		map.put("userWeight", "");
		map.put("realName", "");
		map.put("idNumber", "");
		map.put("citizenCard", "");
		map.put("mobile", "");
		map.put("email", "");
		map.put("qqNum", "");
		map.put("weixinNum", "");
		map.put("renrenNum", "");
		map.put("weiboNum", "");
		map.put("healthStatus", "3");
		http.httpRequest(1008, map, false,
				LoginEntity.class, true, false);
	}

	/**
	 * Builds the dialog only on the first call; later calls show the same dialog again if it is
	 * hidden.
	 */
	protected void showUpdataDialog(final String url, String message) {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("下载我的南京")
					.setMessage(message)
					.setPositiveButton("确定下载",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									// More than 20 MB must be free. Integer division by 1024*1024
									// gives whole megabytes, so 20.9 MB truncates to 20 and the
									// download is refused.
									if (FileUtil.getAvailableInternalMemorySize() / (1024 * 1024) > 20) {
										// Starts the download service with the url, then opens the
										// progress screen over this one.
										Intent intent = new Intent(
												Login2MainActivity.this,
												DownLoadNewAppSer.class);
										intent.putExtra("url", url);
										startService(intent);
										Intent intent2 = new Intent(
												Login2MainActivity.this,
												DownloadProgressDialog.class);
										startActivity(intent2);
									} else {
										Toast.makeText(
												Login2MainActivity.this,
												Login2MainActivity.this.
												getResources().getString(R.string.memorysize_no),
												Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							alertDialog.dismiss();
						}
					}).create();
		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * A null platform is ignored. Otherwise a loading dialog appears that outside taps cannot
	 * close, and the user-info result comes back through onComplete, onError or onCancel with
	 * ACTION_USER_INFOR.
	 */
	public void authorize(Platform plat) {
		if (plat != null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			plat.setPlatformActionListener(this);
			// 关闭SSO授权
			plat.SSOSetting(false);
			// 获取用户资料，结果通过PlatformActionListener异步回调
			plat.showUser(null);
			plat.isValid();
		}
	}

	/**
	 * After any message, all five buttons are re-enabled, which undoes the disabling done in
	 * onTouch. MSG_AUTH_COMPLETE leaves the loading dialog up, because onComplete goes on to send
	 * request 1008.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			if (loadingDialog != null)
				loadingDialog.dismiss();
			Log.e("2", "取消授权");
			CustomToast.getInstance(this).showToast(
					getResources().getString(R.string.auth_cancel));
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			if (loadingDialog != null)
				loadingDialog.dismiss();
			CustomToast.getInstance(this).showToast(
					getResources().getString(R.string.auth_error));
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
		}
			break;
		case LOGIN_XMPP_CLOSED:
			if (loadingDialog != null)
				loadingDialog.dismiss();
			break;

		case LOGIN_XMPP_CONFLICT:
			// Opens the re-login prompt only when none is already on the activity stack, so
			// repeated conflicts show a single prompt.
			if (ActivityTack.getInstanse().getActivityByClass(
					ReLandingDialog.class) == null) {
				Intent intent = new Intent(this, ReLandingDialog.class);
				intent.putExtra("MSG", "该账号已经在其他终端登录,是否重新登录？");
				startActivity(intent);
			}
			break;
		}
		qqLogin.setEnabled(true);
		sinaLogin.setEnabled(true);
		weixinLogin.setEnabled(true);
		register.setEnabled(true);
		login.setEnabled(true);
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only cancelled user-info requests are reported; cancels of other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Sent before the profile is parsed; the loading dialog stays up until the server
			// replies.
			handler.sendEmptyMessage(MSG_AUTH_COMPLETE);
			// 应用名称
			Log.e("应用名称", platform.getName());
			System.out.println(res);
			PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
			String sex;
			// "m" maps to "1"; any other value, including an empty string or none, maps to "2".
			if ("m".equals(platDB.getUserGender())) {
				sex = "1";
			} else {
				sex = "2";
			}
			String userHeadPath = platDB.getUserIcon();
			String nickname = platDB.getUserName();
			String thirdPartyType;
			// Type code sent to the server: a platform name containing QQ gives 4, SinaWeibo gives
			// 7, and any other name, which covers the WeChat button, gives 6.
			if(platform.getName().contains("QQ")){
				thirdPartyType="4";
			}
			else if(platform.getName().contains("SinaWeibo")){
				thirdPartyType="7";
			}else{
				thirdPartyType="6";
			}
			// These values must be saved before getDSData runs, because it reads them back from
			// Configuration instead of taking them as arguments.
			Configuration mConfiguration = new Configuration(this);
			mConfiguration.putString("DS_THIRDPARTYUUID",
					platform.getDb().getUserId());
			mConfiguration.putString("DS_THIRDPARTYTYPE",
					thirdPartyType);
			mConfiguration.putString("DS_NICKNAME", nickname);
			mConfiguration.putString("DS_SEX", sex);
			mConfiguration.putString("DS_USERHEADPATH",
					userHeadPath);
			getDSData();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, but only user-info errors post
		// MSG_AUTH_ERROR and dismiss the dialog.
		t.printStackTrace();
	}

	// 接口返回信息的处理
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int connectError, Object tagA, Object tagB) {
		Log.d("wt", "LoginActivity-->onPostHandle--->" + requestType + "|"
				+ isSuccess);
		super.onPostHandle(requestType, response, isSuccess, connectError, tagA,
				tagB);
		// For each known request type, success stores the inner login entity as the current user
		// in BodyBuildingUtil and the database, re-logs the chat service and replaces this screen
		// with FindActivity; other types do nothing.
		if (isSuccess) {
			switch (requestType) {
			// Unlike the other cases, 1006 also shows a new loading dialog and saves the mobile
			// number as userId, plus a fixed value under USERPWSSWODR.
			case 1006: {
				LoginEntity mLoginEntity = (LoginEntity) response;
				if (mLoginEntity != null) {
					loadingDialog = new LoadingDialog(this);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
					BodyBuildingUtil.mLoginEntity = mLoginEntity
							.getLoginEntity();

					DataBaseManager manager = new DataBaseManager(
							this);
					manager.insertUserMessage(mLoginEntity
							.getLoginEntity());

					new Configuration(this).putString("userId",
							mLoginEntity.getLoginEntity().getMobile());
					Configuration configuration = new Configuration(this);
					configuration.putString("USERPWSSWODR", "111111");

					HDCache.getInstance(getApplicationContext())
							.setHeadIconBaseURL(
									Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					// finish removes this screen, so pressing back in FindActivity does not return
					// to login.
					finish();
				}
			}
				break;
			case 1007:
				LoginEntity mLoginEntity = (LoginEntity) response;
				if (mLoginEntity != null) {
					BodyBuildingUtil.mLoginEntity = mLoginEntity
							.getLoginEntity();
					DataBaseManager manager = new DataBaseManager(
							this);
					manager.insertUserMessage(mLoginEntity
							.getLoginEntity());

					HDCache.getInstance(getApplicationContext())
							.setHeadIconBaseURL(
									Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 1008:
				// 3秒内重复返回的第三方登录结果不再处理
				Long time2 = new Date().getTime();
				// Example: with time at 0, a reply at 5000 ms passes and sets time to 5000. A
				// reply at 7000 ms (2000 later) is dropped, and one at 8001 ms (3001 later)
				// passes. A null response is dropped without updating time.
				if ((time2 - time) > 3000 && response != null) {
					time = time2;
					LoginEntity mLoginEntity_ = (LoginEntity) response;
					BodyBuildingUtil.mLoginEntity = mLoginEntity_
							.getLoginEntity();
					DataBaseManager manager = new DataBaseManager(
							this);
					manager.insertUserMessage(mLoginEntity_
							.getLoginEntity());
					System.out.println("第三方聊天登录：1"
							+ BodyBuildingUtil.mLoginEntity.getUserId());

					HDCache.getInstance(getApplicationContext())
							.setHeadIconBaseURL(
									Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 1040:
				LoginEntity m = (LoginEntity) response;
				if (m != null) {
					BodyBuildingUtil.mLoginEntity = m.getLoginEntity();
					DataBaseManager manager = new DataBaseManager(
							this);
					manager.insertUserMessage(m.getLoginEntity());

					HDCache.getInstance(getApplicationContext())
							.setHeadIconBaseURL(
									Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		} else {
			// On failure the loading dialog is dismissed, and the generic failure toast appears
			// only when tagB is null.
			if (loadingDialog != null)
				loadingDialog.dismiss();

			if (tagB == null) {
				CustomToast.getInstance(this).showToast(
						getResources().getString(R.string.get_fail));
			}
		}
	}

	/**
	 * Returns the TelephonyManager device id unchanged, which can be null on a device without
	 * telephony.
	 */
	public String getIMEI() {
		// 获取TelephonyManager的实例
		TelephonyManager mTm = (TelephonyManager) getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取IMIE号
		String imei = mTm.getDeviceId();
		return imei;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN disables the pressed view's four peers. On ACTION_UP, only login and
		// register re-enable all five; after a platform button, the buttons stay disabled until
		// handleMessage runs for the platform's reply. Returning false lets the click still fire.
		int action = event.getAction();
		// 按下某个按钮时禁用其他按钮，避免同时触发
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.login_btn:
				qqLogin.setEnabled(false);
				sinaLogin.setEnabled(false);
				weixinLogin.setEnabled(false);
				register.setEnabled(false);
				break;
			case R.id.qq:
				sinaLogin.setEnabled(false);
				weixinLogin.setEnabled(false);
				register.setEnabled(false);
				login.setEnabled(false);
				break;
			case R.id.weixin:
				qqLogin.setEnabled(false);
				sinaLogin.setEnabled(false);
				register.setEnabled(false);
				login.setEnabled(false);
				break;

			case R.id.sina:
				qqLogin.setEnabled(false);
				weixinLogin.setEnabled(false);
				register.setEnabled(false);
				login.setEnabled(false);
				break;
			case R.id.register_btn:
				qqLogin.setEnabled(false);
				sinaLogin.setEnabled(false);
				weixinLogin.setEnabled(false);
				login.setEnabled(false);
				break;
			}
			break;

		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.login_btn:
				qqLogin.setEnabled(true);
				sinaLogin.setEnabled(true);
				weixinLogin.setEnabled(true);
				register.setEnabled(true);
				login.setEnabled(true);
				break;
			case R.id.register_btn:
				qqLogin.setEnabled(true);
				sinaLogin.setEnabled(true);
				weixinLogin.setEnabled(true);
				login.setEnabled(true);
				register.setEnabled(true);
				break;
			}
			break;
		}
		return false;
	}

}
