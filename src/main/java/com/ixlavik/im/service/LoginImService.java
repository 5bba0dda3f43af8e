/*
 * Runs a background login each time the service is started. onStartCommand starts a LoginThread,
 * which gets the shared connection from ConnectionManager using the context saved in onCreate. It
 * logs in with the account and password held by IMapplication only when the connection is neither
 * authenticated nor tied to a user. Any exception is caught and logged inside the thread. onBind
 * returns null, so the service can be started but not bound.
 */
package com.ixlavik.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.chat.ConnectionManager;
import com.ixlavik.im.util.Logger;

import org.jivesoftware.smack.XMPPConnection;

/**
 * XMPPConnection重连用Service
 */
public class LoginImService extends Service {

	public static final String CLASS_NAME = "com.ixlavik.im.service.LoginImService";
    Context context;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs before onStartCommand, so context is set before any LoginThread reads it.
		context = IMapplication.getInstance().getBaseContext();

	}

	@Override
	public void onDestroy() {
		Logger.log("", "LoginImService onDestroy");
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("", "LoginImService onStartCommand");

		// The login runs on its own thread, so onStartCommand returns at once; every start call
		// spawns another thread.
		new LoginThread().start();
		return super.onStartCommand(intent, flags, startId);
	}

	class LoginThread extends Thread {

		@Override
		public void run() {
			Logger.log("", "服务器连接 LoginImService");
			XMPPConnection connection = ConnectionManager.getInstance()
					.getConnection(context);

			try {
				IMapplication im = IMapplication.getInstance();
				String username = im.getAccount();// 用户名
				String password = im.getPassword();// 密码
				Logger.log("", "connection.getUser()=" + connection.getUser());
				String user = connection.getUser();
				// If the connection is authenticated, or already has a user, no login is
				// attempted.
				if (!connection.isAuthenticated() && user == null) {

					ConnectionManager.getInstance().login(
							IMapplication.getInstance().getBaseContext(),
							username, password);
					Logger.log("", "IM服务器登录成功");

				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("", "IM服务器重新登录失败");
			}
		}
	}

}
