/*
 * Signs in with a third-party identity passed in the launching intent, then signs in to the chat
 * service and moves on. onCreate reads the extras, starts the spinning image and sends request
 * 1008, which carries the uuid, third-party type "2" and blank profile fields. A successful 1008
 * response is saved to the static BodyBuildingUtil.mLoginEntity and the local database. It then
 * drives a chat login whose callback opens FindActivity on success or falls into handleMessage
 * case 1001 on failure. Any failed or empty HTTP response shows a toast and closes the screen.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.HomeActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ApiClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方授权登录成功，则用参数登录接口，并登录聊天服务后跳转。
 */
public class IntentActivity extends BaseActivity implements Handler.Callback{
	private String uuid, phoneNum, token;
	/**
	 * Same value as the case 16 branch in handleMessage, which shows the conflict toast.
	 */
	final int LOGIN_XMPP_CONFLICT = 16;
	private LoginEntity mLoginEntity;
	LoadingDialog mLoadingDialog;

	/**
	 * Counts chat-login failures reported as message 1001; reset to 0 once the screen gives up.
	 */
	int					loginCount	= 0;
	private HttpManger				http;
	/**
	 * Time in epoch milliseconds of the last 1008 response that was processed; starting at 0 means
	 * the first response always passes the 3000 ms check.
	 */
	private Long time = 0l;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.intent_login_layout);
		http = new HttpManger(this, bHandler, this);
		mLoadingDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		uuid = intent.getStringExtra("uuid");
		phoneNum = intent.getStringExtra("phoneNum");
		token = intent.getStringExtra("token");

		Log.e("uuid", "uuid:" + uuid);
		Log.e("phoneNum", "phoneNum:" + phoneNum);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			findViewById(R.id.image).startAnimation(operatingAnim);
		}
		// The login request starts as soon as the screen is created, with no user action.
		getLogin();

	}
	private void getLogin(){
		Map<String,String> map = new HashMap<String,String>();
		map.put("thirdPartyUUID", uuid);
		// Only the uuid identifies the user; every profile field is sent as an empty string.
		map.put("thirdPartyType", "2");
		map.put("nickName", "");
		map.put("sex", "");
		map.put("birthDay", "");
		map.put("userHeadPath", "");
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

		// Request type 1008 is matched in onPostHandle, where objResp is cast to the LoginEntity
		// class given here.
		http.httpRequest(1008, map, false,
				LoginEntity.class, false, false);
	}
@Override
	protected void onPostHandle(int requestType, Object objResp,
			boolean isSuccess, int reqFrequent, Object weakReference,
			Object showToast) {
		super.onPostHandle(requestType, objResp , isSuccess,
				reqFrequent, weakReference, showToast);
		// This check covers any request type: a failure or a null response shows the toast and
		// finishes the activity.
		if (isSuccess && objResp != null) {
			switch (requestType) {
			case 1008:// 登录返回
				Long time2 = new Date().getTime();
				// 3 秒内的重复返回不再处理
				if(time2 - time >3000){
					time = time2;
				mLoginEntity = (LoginEntity) objResp;
				// The inner entity stored here is read below for the chat user id and password.
				BodyBuildingUtil.mLoginEntity = mLoginEntity.getLoginEntity();
				DataBaseManager dbManager = new DataBaseManager(
						this);
				dbManager.insertUserMessage(mLoginEntity.getLoginEntity());

				ApiClient api = HDCache.getInstance(getApplicationContext());
				// 登陆回调
					api.setLoginCallback(new ApiClient.LoginCallback() {

						@Override
						public void onStatus(int code) {
							if (code == ApiClient.LOGIN_XMPP_OK) {
								Log.d("wt", "登陆成功");
								Intent intent = new Intent(
										IntentActivity.this,
										FindActivity.class);
								startActivity(intent);
								Gc();
							}  else if (code == ApiClient.LOGIN_HTTP_OK) {
								Log.d("wt", "登陆初始成功");
							} else if (code == ApiClient.LOGIN_XMPP_CONFLICT) {

							} else if (code == ApiClient.LOGIN_FAILED) {
								// The callback calls handleMessage directly, so a chat failure
								// runs the case 1001 path.
								handleMessage(Message.obtain(null, 1001));
							}
						}

					});
					Log.e("wt", "userId" + BodyBuildingUtil.mLoginEntity.getUserId());
					// An empty stored password is passed to the chat login as null.
					String password = AbStrUtil.isEmpty(BodyBuildingUtil.mLoginEntity.getPassword())?
							null:BodyBuildingUtil.mLoginEntity.getPassword();
					// The callback is registered before this call so that every status from this
					// login reaches it.
					api.login(BodyBuildingUtil.mLoginEntity.getUserId(), password,
							com.ixlavik.bodybuilding.config.Constants.CHAT_HOST);
				}
					break;
			default:
				break;
			}
		} else {
			CustomToast customToast = CustomToast.getInstance(this);
			customToast.showToast("跳转失败!");
			finish();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		Intent i;
		switch (msg.what) {

		case 1000:// 登录成功
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			i = new Intent(this, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		case 1001:
			loginCount++;
			// loginCount is incremented first, so this holds on the very first 1001: one failure
			// dismisses the dialog, resets the count, shows the toast and finishes.
			if (loginCount >= 1) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				loginCount = 0;
				CustomToast customToast = CustomToast.getInstance(this);
				customToast.showToast("跳转失败!");
				finish();
			}
			break;
		case 16:// 登陆被冲突
			CustomToast customToast = CustomToast.getInstance(this);
			customToast.showToast("该账号已经在其他终端登陆");
			break;
		}

		return false;
	}
}
