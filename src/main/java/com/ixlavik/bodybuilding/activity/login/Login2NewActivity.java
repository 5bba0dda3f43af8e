/*
 * Runs a phone-number login screen with an SMS verification code, plus third-party platform login
 * through ShareSDK. A single button starts in "get code" mode, which requests a code and runs a
 * 60-second countdown. Once the code field holds six digits, the same button switches to "login"
 * mode, which verifies the code and then logs in. The code can be typed in, or filled in
 * automatically when the SMS observer posts the message to the handler. Every server reply comes
 * back through onPostHandle, keyed by request type (1000 code, 1005 verify, 1007 login, 1004
 * register, 1008 third-party). Three sibling panels (view1, view2, view3) are swapped with slide
 * animations, and pageNumber tracks which of them the keyboard logic may treat as the first page.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixlavik.bodybuilding.DownLoadNewAppSer;
import com.ixlavik.bodybuilding.DownloadProgressDialog;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.CreateRegisterUser;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.model.login.MessageBean;
import com.ixlavik.bodybuilding.model.login.SMS;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.task.ActivityTack;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.FileUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.ixlavik.bodybuilding.view.dialog.ReLandingDialog;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ApiClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录Activity
 * 
 */
public class Login2NewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	/** 按钮模式：获取验证码状态 **/
	private static final int BTN_MODE_GET_LOGIN_CODE = 1;
	/** 按钮模式：登录状态 **/
	private static final int BTN_MODE_LOGIN = 2;

	/** 按钮模式（默认获取登录验证码模式） **/
	private int currentBtnMode = BTN_MODE_GET_LOGIN_CODE;

	/**
	 * Replaced by a new instance each time a request needs a spinner. It is dismissed on auth
	 * cancel or error, on an XMPP close, and on any failed request.
	 */
	private LoadingDialog loadingDialog;

	private CreateRegisterUser createRegisterUser;

	private String userId;

	/**
	 * Created in onCreate after initView. Every request sent through it is answered in
	 * onPostHandle with the same request type number.
	 */
	private HttpManger http;

	// 用户名
	private EditText nickname;
	// 密码
	private EditText password;
	// 登录按钮
	private Button login;

	private TextView nameDelete;

	private TextView passwordDelete;

	private TextView thirdLogin;

	private TextView qqLogin;

	private TextView weixinLogin;

	private TextView sinaLogin;

	private TextView loginBack;

	private View view1;

	private View view2;

	private View view3;

	/** 注册条款 **/
	private TextView clause;

	/** 注册条款 **/
	private TextView clause2;

	/** 注册条款 **/
	private TextView clause3;

	private TextView njLogin;

	private TextView renrenLogin;

	/**
	 * Message codes for the handler. Code 0 is also handled: handleMessage treats it as an SMS
	 * delivered by the observer.
	 */
	private static final int MSG_USERID_FOUND = 11;
	private static final int MSG_LOGIN = 12;
	private static final int MSG_AUTH_CANCEL = 13;
	private static final int MSG_AUTH_ERROR = 14;
	private static final int MSG_AUTH_COMPLETE = 15;
	private static final int LOGIN_XMPP_CLOSED = 16;// XMPP连接中断
	private static final int LOGIN_XMPP_CONFLICT = 17;// XMPP连接冲突
	private static final int MSG_SHOW_SOFT_KEYBOARD = 18;

	/**
	 * Built lazily on the first showUpdataDialog call and then reused, so the message passed on
	 * later calls is ignored.
	 */
	Dialog alertDialog;
	/** 用于显示登录框背景 **/
	private RelativeLayout rootView;
	/** 底部注册按钮 **/
	private Button autoRegister;

	/**
	 * Bound to this activity as its Callback, so SMS, auth and keyboard messages all end up in
	 * handleMessage on the main thread.
	 */
	private Handler handler;

	private SMSObserver smsObserver;

	/**
	 * Non-null only while a code countdown is running. The password watcher checks it so the
	 * countdown text is not overwritten.
	 */
	private Timer timer;
	// 获取验证码计时
	private int recLen;

	/**
	 * The SMS observer is registered before the views exist. Its messages are queued on the
	 * handler and only handled after onCreate returns, by which point password is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login_new);
		handler = new Handler(this);
		smsObserver = new SMSObserver(getContentResolver(), handler);
		getContentResolver().registerContentObserver(SMS.CONTENT_URI, true, smsObserver);
		initView();
		http = new HttpManger(this, bHandler, this);
		ShareSDK.initSDK(this);

		// The third-party throttle in onPostHandle unboxes this, so it must be set before any 1008
		// reply arrives. Starting at 0 lets the first reply always pass the 3000 ms check.
		time = 0l;
		controlKeyboardLayout(rootView, login);
	}

	@Override
	protected void onResume() {
		// The 500 ms delay lets the layout settle before focus is requested. handleMessage shows
		// the keyboard only while pageNumber is 0.
		handler.sendEmptyMessageDelayed(MSG_SHOW_SOFT_KEYBOARD, 500);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the countdown task from posting UI updates to a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/**
	 * 布局键盘自适应
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Runs on every layout pass and treats a covered strip taller than 100 px as an open
		// keyboard. Example: root height 1920 and visible bottom 1100 give 820 hidden px. With the
		// button at y 1500 and 120 px tall, the root scrolls by 1500 + 120 - 1100 = 520.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				// 获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				// 若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					// Only the first measurement is taken from the view. After the root scrolls,
					// getLocationInWindow would report the shifted position, so the cached
					// unscrolled y is reused instead.
					if (btnOffset == 0) {
						// 获取scrollToView在窗体的坐标,location[1]为y轴坐标
						scrollToView.getLocationInWindow(location);
					} else {
						location[1] = btnOffset;
					}

					// 计算root滚动高度，使scrollToView在可见区域
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, srollHeight);
					btnOffset = location[1];
				} else {
					// 键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});
	}

	private void initView() {
		rootView = (RelativeLayout) findViewById(R.id.root_view);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);

		qqLogin = (TextView) findViewById(R.id.qq);
		qqLogin.setOnClickListener(this);

		sinaLogin = (TextView) findViewById(R.id.sina);
		sinaLogin.setOnClickListener(this);

		weixinLogin = (TextView) findViewById(R.id.weixin);
		weixinLogin.setOnClickListener(this);

		login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(this);

		nickname = (EditText) findViewById(R.id.login_name_edt);

		// Shows the clear button only while the phone field has text. Attaching its listener again
		// on each change is harmless because it is the same listener.
		nickname.addTextChangedListener(new TextWatcher() {
			// 监听EditText框中字符变化
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (nickname.length() > 0) {
					nameDelete.setVisibility(View.VISIBLE);
					nameDelete.setOnClickListener(Login2NewActivity.this);
				} else {
					nameDelete.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		password = (EditText) findViewById(R.id.login_pass_edt);

		password.addTextChangedListener(new TextWatcher() {
			// 监听EditText框中字符变化
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (password.length() > 0) {
					passwordDelete.setVisibility(View.VISIBLE);
					passwordDelete.setOnClickListener(Login2NewActivity.this);
				} else {
					passwordDelete.setVisibility(View.INVISIBLE);
				}
				// A six-character entry is taken as a complete code and turns the button into a
				// login button, even while a countdown is still running.
				if (password.length() == 6) {
					currentBtnMode = BTN_MODE_LOGIN;
					login.setClickable(true);
					login.setText("登 录");
				} else {
					// While a countdown runs, the timer ticks own the button text, so it is left
					// alone here.
					if (timer == null) {
						login.setText("获取\n验证码");
					}
					if (password.length() == 0)
						if (timer == null) {
							login.setText("获取\n验证码");
						}
					// Any length other than 6 drops back to code mode. An active countdown then
					// resumes showing its seconds on the next tick.
					currentBtnMode = BTN_MODE_GET_LOGIN_CODE;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		passwordDelete = (TextView) findViewById(R.id.password_delete);
		passwordDelete.setOnClickListener(this);
		nameDelete = (TextView) findViewById(R.id.name_delete);
		nameDelete.setOnClickListener(this);
		thirdLogin = (TextView) findViewById(R.id.third_login);
		thirdLogin.setOnClickListener(this);
		loginBack = (TextView) findViewById(R.id.login_back);
		loginBack.setOnClickListener(this);

		clause = (TextView) findViewById(R.id.clause_txt);
		clause.setOnClickListener(this);

		clause2 = (TextView) findViewById(R.id.clause_txt_2);
		clause2.setOnClickListener(this);

		clause3 = (TextView) findViewById(R.id.clause_txt_3);
		clause3.setOnClickListener(this);

		autoRegister = (Button) findViewById(R.id.register_btn);
		autoRegister.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The same button does different work depending on the mode set by the password
			// watcher, the clear button and the countdown.
			switch (currentBtnMode) {
			case BTN_MODE_GET_LOGIN_CODE:
				String telNumString = nickname.getText().toString();
				// Accepts 11-digit numbers whose first two digits are 13, 14, 15, 17, 18 or 19.
				// The length check below repeats the rule the anchored pattern already enforces.
				String regular = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
				Pattern pattern = Pattern.compile(regular);
				Matcher matcher = pattern.matcher(telNumString);
				if (!AbStrUtil.isEmpty(telNumString) && telNumString.length() == 11 && matcher.find()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobileNumber", telNumString);
					map.put("flag", "3");
					// 登录验证码
					http.httpRequest(1000, map, false, null, true, false);
					password.requestFocus();
				} else {
					CustomToast.getInstance(Login2NewActivity.this).showToast(getResources().getString(R.string.inputTel));
				}

				break;
			case BTN_MODE_LOGIN:
				String telNumStr = nickname.getText().toString();
				String regExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(telNumStr);
				if (!AbStrUtil.isEmpty(telNumStr) && telNumStr.length() == 11 && m.find()) {
					// When the flag is set, the typed code is checked first (1005), and that reply
					// chains into the 1007 login. Otherwise the app logs in directly with the
					// fixed password.
					if (Constants.IsGetYzm) {
						// 登录验证码验证
						Map<String, String> map = new HashMap<String, String>();
						map.put("mobile", nickname.getText().toString());

						map.put("vailCode", password.getText().toString());
						http.httpRequest(1005, map, false, null, true, false);
					} else {
						loadingDialog = new LoadingDialog(Login2NewActivity.this);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginID", nickname.getText().toString());
						map.put("password", "111111");
						map.put("userType", "0");
						http.httpRequest(1007, map, false, LoginEntity.class, true, false);
					}
				} else {
					CustomToast.getInstance(Login2NewActivity.this).showToast(getResources().getString(R.string.inputTel));
				}

			default:
				break;
			}

			break;
		case R.id.qq:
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
		case R.id.register:
			Intent intent = new Intent(this, RegisteredNewActivity.class);
			startActivity(intent);
			break;
		// Registers the typed number with a fixed password. A 1004 reply of "此号码已存在" is routed by
		// onPostHandle into a 1007 login.
		case R.id.register_btn:
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", nickname.getText().toString());
			map.put("password", "111111");
			map.put("flag", "1");
			http.httpRequest(1004, map, false, CreateRegisterUser.class, true, false);
			break;
		case R.id.clause_txt:
		case R.id.clause_txt_2:
		case R.id.clause_txt_3:
			intent = new Intent(this, ClauseActivity.class);
			startActivity(intent);
			break;
		case R.id.login_back:
			// Back steps through the panels: from view1 it leaves the activity, and from view2 or
			// view3 it slides back to view1. Leaving view3 also resets pageNumber, so the delayed
			// keyboard logic works again.
			if (view1.getVisibility() == View.VISIBLE) {
				finish();
			} else if (view2.getVisibility() == View.VISIBLE) {
				toOtherPage(view2, view1, false);
			} else if (view3.getVisibility() == View.VISIBLE) {
				pageNumber = 0;
				toOtherPage(view3, view1, false);
			}

			break;
		case R.id.name_delete:
			nameDelete.setVisibility(View.INVISIBLE);
			nickname.setText("");
			break;
		case R.id.password_delete:
			passwordDelete.setVisibility(View.INVISIBLE);
			password.setText("");
			login.setText("获取\n验证码");
			currentBtnMode = BTN_MODE_GET_LOGIN_CODE;
			break;
		case R.id.third_login:
			toOtherPage(view1, view2, true);
			break;
		}
	}

	/**
	 * Slides panel a out and panel b in over 800 ms each, both in the same direction. With
	 * turnLeft true, a moves one width to the left while b enters from one width to the right.
	 * With false, the directions are mirrored.
	 */
	private void toOtherPage(final View a, final View b, boolean turnLeft) {

		// The translation deltas are fractions of each view's own width (RELATIVE_TO_SELF), so 1.0
		// means one full width.
		float toXDelta = 1.0f;
		if (turnLeft) {
			toXDelta = -1f;
		}
		// 当前页面移出
		AnimationSet outAnimationSet = new AnimationSet(true);
		TranslateAnimation outTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toXDelta,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		outTranslateAnimation.setDuration(800L);
		outAnimationSet.addAnimation(outTranslateAnimation);
		outAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				a.setVisibility(View.GONE);
				b.setVisibility(View.VISIBLE);
			}
		});
		a.startAnimation(outAnimationSet);
		// b is made visible at once so it can animate in alongside a. a is hidden only when its
		// own slide-out ends.
		b.setVisibility(View.VISIBLE);

		// 目标页面移入
		if (turnLeft) {
			toXDelta = 1f;
		} else {
			toXDelta = -1f;
		}
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(800L);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		b.startAnimation(animationSet);
	}

	/**
	 * Starts a one-second countdown on a fresh Timer. The first tick fires immediately, so the
	 * button shows 59, 58 … 0. On the 61st tick recLen reaches -1, the timer is stopped, and the
	 * button reverts to "get code".
	 */
	private void downTime() {
		// A repeated request replaces the old timer, so only one countdown drives the button.
		if (timer != null) {
			timer.cancel();
		}
		final Timer t = new Timer();
		timer = t;
		recLen = 60;
		t.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						// A tick already queued on the UI thread may belong to a timer that has
						// since been replaced or cleared in onDestroy. Comparing it with the
						// current timer makes such a tick do nothing.
						if (timer != t) {
							return;
						}
						recLen--;
						// The timer is cleared before the mode check, so the password watcher can
						// restore the button text once the countdown has ended.
						if (recLen < 0) {
							t.cancel();
							timer = null;
						}
						if (currentBtnMode == BTN_MODE_GET_LOGIN_CODE) {
							if (recLen < 0) {
								login.setClickable(true);
								login.setText("获取\n验证码");
								currentBtnMode = BTN_MODE_GET_LOGIN_CODE;
							} else {
								login.setText(recLen + "");
								login.setClickable(false);
							}
						} else {
							// In login mode, each tick keeps the button clickable and labelled as
							// login, and does not show the seconds.
							login.setClickable(true);
							login.setText("登 录");
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Offers a download of the given url. On confirm it starts DownLoadNewAppSer with the url and
	 * opens DownloadProgressDialog, but only when enough internal memory is free.
	 */
	protected void showUpdataDialog(final String url, String message) {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).setTitle("下载我的南京").setMessage(message).setPositiveButton("确定下载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The free-memory figure from FileUtil is divided by 1024*1024 and must exceed
					// 20. Otherwise a toast is shown and nothing starts.
					if (FileUtil.getAvailableInternalMemorySize() / (1024 * 1024) > 20) {
						// 把url传递到DownLoadNewAppSer.java中
						Intent intent = new Intent(Login2NewActivity.this, DownLoadNewAppSer.class);
						intent.putExtra("url", url);
						startService(intent);

						Intent intent2 = new Intent(Login2NewActivity.this, DownloadProgressDialog.class);
						startActivity(intent2);
					} else {
						Toast.makeText(Login2NewActivity.this, getResources().getString(R.string.memorysize_no), Toast.LENGTH_LONG).show();
					}

				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}).create();

		}
		// The dialog is shown only if it is not already on screen, so repeated calls do not stack
		// it.
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}

	}

	/**
	 * 第三方平台授权
	 * 
	 * @param plat
	 */
	public void authorize(Platform plat) {
		// A null platform is ignored, and then no spinner is shown either. Results arrive on this
		// class through onComplete, onError and onCancel.
		if (plat != null) {
			loadingDialog = new LoadingDialog(Login2NewActivity.this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			// 获取用户资料
			plat.showUser(null);
			plat.isValid();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 授权取消
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Log.e("2", "取消授权");
			CustomToast.getInstance(this).showToast(getResources().getString(R.string.auth_cancel));
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权错误
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			CustomToast.getInstance(this).showToast(getResources().getString(R.string.auth_error));
		}
			break;
		case LOGIN_XMPP_CLOSED: {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
			break;
		case LOGIN_XMPP_CONFLICT: {
			if (ActivityTack.getInstanse().getActivityByClass(ReLandingDialog.class) == null) {
				// 表示XMPP异地登录

				Intent intent = new Intent(this, ReLandingDialog.class);
				intent.putExtra("MSG", "该账号已经在其他终端登录,是否重新登录？");
				startActivity(intent);
			}
			break;
		}
		// Takes the first run of six digits in the SMS body as the code. Setting it on the
		// password field fires the watcher, which switches the button to login mode.
		case 0: {// SMSObserver: the login code from the SMS
			Matcher code = Pattern.compile("\\d{6}").matcher(((MessageBean) msg.obj).getBody());
			if (code.find()) {
				password.setText(code.group());
			}
		}
			break;
		// A keyboard request that arrives after the user has moved to another panel is skipped
		// through the pageNumber check.
		case MSG_SHOW_SOFT_KEYBOARD:
			if (pageNumber == 0) {
				nickname.requestFocus();
				showSoftInputFromWindow(nickname);
			}
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this one, as the
		// Handler.Callback contract defines.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platorm, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_COMPLETE);

			Log.e("应用名称", platorm.getName());
			System.out.println(res);

			// Copies the platform profile into Configuration and then sends it through getDSData.
			// A gender of "m" maps to "1", and any other value, including null, maps to "2".
			PlatformDb platDB = platorm.getDb();
			String sex;
			if ("m".equals(platDB.getUserGender())) {
				sex = "1";
			} else {
				sex = "2";
			}
			String userHeadPath = platDB.getUserIcon();
			String nickname = platDB.getUserName();
			String thirdPartyType;
			// The type code is chosen by substring of the platform name. A name containing "QQ"
			// gives 4, one containing "SinaWeibo" gives 7, and any other name gives 6.
			if (platorm.getName().contains("QQ")) {
				thirdPartyType = "4";
			} else if (platorm.getName().contains("SinaWeibo")) {
				thirdPartyType = "7";
			} else {
				thirdPartyType = "6";
			}

			Configuration mConfiguration = new Configuration(Login2NewActivity.this);
			mConfiguration.putString("DS_THIRDPARTYUUID", platorm.getDb().getUserId());
			mConfiguration.putString("DS_THIRDPARTYTYPE", thirdPartyType);
			mConfiguration.putString("DS_NICKNAME", nickname);
			mConfiguration.putString("DS_SEX", sex);
			mConfiguration.putString("DS_USERHEADPATH", userHeadPath);

			getDSData();
		}
	}

	/**
	 * Reads back the five profile values that onComplete saved in Configuration and sends them as
	 * a 1008 request. The other profile fields are sent empty, and healthStatus is fixed at "3".
	 * The reply is handled in onPostHandle under 1008.
	 */
	public void getDSData() {
		Configuration mConfiguration = new Configuration(Login2NewActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("thirdPartyUUID", mConfiguration.getString("DS_THIRDPARTYUUID"));
		map.put("thirdPartyType", mConfiguration.getString("DS_THIRDPARTYTYPE"));
		map.put("nickName", mConfiguration.getString("DS_NICKNAME"));
		map.put("sex", mConfiguration.getString("DS_SEX"));
		map.put("birthDay", "");
		map.put("userHeadPath", mConfiguration.getString("DS_USERHEADPATH"));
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
		http.httpRequest(1008, map, false, LoginEntity.class, true, false);
	}

	@Override
	public void onError(Platform arg0, int action, Throwable arg2) {
		// Errors for other actions only print their stack trace, and the spinner stays up.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		arg2.printStackTrace();
	}

	/** 用于检测键盘何时显示 **/
	private int btnOffset = 0;
	/**
	 * Time in milliseconds of the last third-party login that was acted on. It is used to drop
	 * repeat 1008 replies.
	 */
	private Long time;
	/**
	 * 0 while the first panel is in use, and 2 after a failed login has moved the screen to view3.
	 */
	int pageNumber = 0;

	@Override
	protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object reasonobj, Object reasonStr) {
		Log.d("wt", "LoginActivity-->" + "onPostHandle" + "--->" + requestType + "|" + isSuccess);
		// The base class handles the reply first. This method then acts on successful replies by
		// request type, and on failures it dismisses the spinner and reacts to the reason text.
		super.onPostHandle(requestType, response, isSuccess, errorCode, reasonobj, reasonStr);
		if (isSuccess) {
			switch (requestType) {
			case 1000:// 获取登录验证码
				// The button stays unclickable until the countdown ends or the mode changes to
				// login.
				login.setClickable(false);
				downTime();

				break;
			// A successful registration stores the new user id in the shared login entity,
			// creating that entity if needed. It then opens RegisteredNewActivity on page 2 and
			// closes this screen.
			case 1004: {// 注册
				CreateRegisterUser createRegisterUser = (CreateRegisterUser) response;
				this.createRegisterUser = createRegisterUser;
				if (createRegisterUser != null) {
					// 得到userId
					userId = this.createRegisterUser.getUserId();
					if (BodyBuildingUtil.mLoginEntity == null) {
						BodyBuildingUtil.mLoginEntity = new LoginEntity();
					}
					BodyBuildingUtil.mLoginEntity.setUserId(userId);

					// 跳转到RegisteredNewActivity

					Intent intent = new Intent(getApplicationContext(), RegisteredNewActivity.class);
					intent.putExtra("page", 2);
					intent.putExtra("userId", userId);
					startActivity(intent);
					finish();
				}
				break;
			}
			// A successful code check leads straight into the password login (1007), with the
			// spinner shown for the wait.
			case 1005: {// 登录验证码验证
				loadingDialog = new LoadingDialog(Login2NewActivity.this);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				Map<String, String> map = new HashMap<String, String>();
				map.put("loginID", nickname.getText().toString());
				map.put("password", "111111");
				map.put("userType", "0");
				http.httpRequest(1007, map, false, LoginEntity.class, true, false);
				break;
			}
			case 1007: {// 登陆
				hideSoftInputFromWindow();
				LoginEntity mLoginEntity = (LoginEntity) response;
				// A null response skips the whole block, and the spinner from the request stays
				// up.
				if (mLoginEntity != null) {
					BodyBuildingUtil.mLoginEntity = mLoginEntity.getLoginEntity();
					new DataBaseManager(this).insertUserMessage(mLoginEntity.getLoginEntity());
					String sex = BodyBuildingUtil.mLoginEntity.getSex();
					// An account without a sex value is sent to registration (1004) instead of
					// logging in. Its reply then opens the profile page, and the early return
					// skips the chat login.
					if (sex == null || sex.isEmpty()) {
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("mobile", nickname.getText().toString());
						map2.put("password", "111111");
						map2.put("flag", "1");
						http.httpRequest(1004, map2, false, CreateRegisterUser.class, true, false);
						return;
					}

					// Saves the typed phone number and the typed code under these Configuration
					// keys before the chat login starts.
					new Configuration(this).putString("userId", nickname.getText().toString());
					new Configuration(this).putString("USERPWSSWODR", password.getText().toString());

					// Logs into the chat service with the server-side user id and password from
					// the login entity, not the typed values.
					ApiClient apiClient = HDCache.getInstance(getApplicationContext());
					apiClient.setLoginCallback(ChatSRV.getInstance().hdLoginCallback);

					apiClient.setHeadIconBaseURL(Constants.SERVER_URL);
					apiClient.login(BodyBuildingUtil.mLoginEntity.getUserId(), BodyBuildingUtil.mLoginEntity.getPassword(), Constants.CHAT_HOST);

					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					Gc();
				}
				break;
			}
			case 1008: {// 第三方登陆
				// A reply that arrives within 3000 ms of the last handled one, or a null reply, is
				// ignored, so one login does not open FindActivity twice.
				Long time2 = new Date().getTime();

				if (time2 - time > 3000 && response != null) {
					time = time2;
					LoginEntity mLoginEntity2 = (LoginEntity) response;
					BodyBuildingUtil.mLoginEntity = mLoginEntity2.getLoginEntity();
					System.out.println("第三方聊天登录：1" + BodyBuildingUtil.mLoginEntity.getUserId());
					new DataBaseManager(this).insertUserMessage(mLoginEntity2.getLoginEntity());
					HDCache.getInstance(getApplicationContext()).setHeadIconBaseURL(Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
					Intent intent = new Intent(this, FindActivity.class);
					startActivity(intent);
					Gc();
				}

				break;
			}
			}
		} else {
			// On failure, the exact reason strings "您的用户名不正确" and "此号码已存在" take special paths. Any
			// other reason is shown as it is, and a missing reason shows a generic failure
			// message.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (reasonStr != null) {
				if ("您的用户名不正确".equals(reasonStr.toString())) {
					pageNumber = 2;
					hideSoftInputFromWindow();
					toOtherPage(view1, view3, true);

					CustomToast.getInstance(Login2NewActivity.this).showToast("该手机号尚未注册，请先注册!");
				} else if ("此号码已存在".equals(reasonStr.toString())) {
					// The number already exists, so this falls back to logging in with the same
					// fixed password that registration uses.
					Map<String, String> map = new HashMap<String, String>();
					map.put("loginID", nickname.getText().toString());
					map.put("password", "111111");
					map.put("userType", "0");
					http.httpRequest(1007, map, false, LoginEntity.class, true, false);
				} else {
					CustomToast.getInstance(Login2NewActivity.this).showToast(reasonStr.toString());
				}

			} else {
				CustomToast.getInstance(Login2NewActivity.this).showToast(getResources().getString(R.string.get_fail));
			}

		}
	}

	public String getIMEI() {
		// 手机串号，需要手机权限读取
		TelephonyManager mTm = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
		return mTm.getDeviceId();

	}

}
