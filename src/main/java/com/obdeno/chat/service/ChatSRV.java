package com.obdeno.chat.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardavik.api.ApiClient;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.task.ActivityTack;
import com.ixlavik.bodybuilding.view.dialog.ReLandingDialog;
import com.obdeno.chat.ui.listener.FileCallBack;
import com.obdeno.chat.utils.HDCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's entry to the chat layer: login again, friends, and files of the chat server. */
public class ChatSRV {

	private static final ChatSRV instance = new ChatSRV();

	/**
	 * Follows the chat login for screens that don't follow it themselves: a login elsewhere asks,
	 * once, whether to log in again.
	 */
	public ApiClient.LoginCallback hdLoginCallback = new ApiClient.LoginCallback() {
		@Override
		public void onStatus(int code) {
			Log.d("ChatSRV", "chat login status " + code);
			if (code == ApiClient.LOGIN_XMPP_CONFLICT
					&& ActivityTack.getInstanse().getActivityByClass(ReLandingDialog.class) == null) {
				Context app = BodyBuildingApplication.getInstance(null);
				app.startActivity(new Intent(app, ReLandingDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("MSG", "该账号已经在其他终端登录,是否重新登录？"));
			}
		}
	};

	public static ChatSRV getInstance() {
		return instance;
	}

	/** Logs the signed-in user of the app in to chat again. */
	public void reLogin(Context context) {
		LoginEntity user = BodyBuildingUtil.mLoginEntity;
		if (user == null) {
			return;
		}
		ApiClient api = HDCache.getInstance(context);
		api.setLoginCallback(hdLoginCallback);
		api.login(user.getUserId(), user.getPassword(), Constants.CHAT_HOST);
	}

	public boolean isMyFrined(Context context, String jid) {
		return HDCache.getInstance(context).isFriend(jid);
	}

	public void requestAddFriend(Context context, String userId, ApiClient.OperateCallback callback) {
		HDCache.getInstance(context).requestAddFriend(userId, callback);
	}

	/** Fetches url from the chat file server into dir; callBack hears whether it worked. */
	public void downloadFile(Context context, final String url, final String dir, final FileCallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				File file = new File(HDCache.getPath(url, dir));
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SERVER_URL + url).openConnection();
					try {
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							file.getParentFile().mkdirs();
							InputStream in = conn.getInputStream();
							try {
								OutputStream out = new FileOutputStream(file);
								try {
									byte[] buf = new byte[8192];
									int n;
									while ((n = in.read(buf)) != -1) {
										out.write(buf, 0, n);
									}
								} finally {
									out.close();
								}
							} finally {
								in.close();
							}
							ok = true;
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					Log.e("ChatSRV", "download failed: " + url, e);
				}
				if (!ok) {
					file.delete(); // a part left would later count as saved
				}
				callBack.onDone(ok);
			}
		}.start();
	}
}
