/*
 * Reacts to XMPP connection loss by restarting LoginImService through ServiceStarter, and on
 * errors clears the static connected flag. A stream conflict is handled apart from other errors:
 * the monitor detaches itself, restarts the service without the reconnect key, and broadcasts
 * presence data 2.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.service.LoginImService;
import com.ixlavik.im.util.Logger;
import com.ixlavik.im.util.service.ServiceStarter;

import org.jivesoftware.smack.ConnectionListener;

public class ConnectionMonitor implements ConnectionListener {

	private ConnectionMonitor(Context context) {
		this.context = context;
	}

	Context context;
	private static ConnectionMonitor instance;

	/**
	 * This is a lazily built singleton; the first caller's Context is kept and later ones are
	 * ignored.
	 */
	public static ConnectionMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionMonitor(context);
		}
		return instance;
	}

	@Override
	public void connectionClosed() {
		Logger.error("xmpp连接关闭", "xmpp连接关闭");
		ServiceStarter.start(context, AppConfig.reconnectKey, LoginImService.class, "com.ixlavik.im.service.LoginImService");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		connected = false;
		Logger.error("账号为已经登录", "账号为已经登录:" + e.getMessage());
		// Only this exact error text counts as a login from elsewhere; any other error takes the
		// plain restart with the reconnect key.
		if ("stream:error (conflict)".equals(e.getMessage())) {
			// 账号在别处登录单独处理
			ConnectionManager.getInstance().getConnection(context).removeConnectionListener(this);
			ServiceStarter.start(context, LoginImService.class, "com.ixlavik.im.service.LoginImService");
			Intent intent = new Intent();
			intent.setAction("com.ixlavik.presence");
			intent.setPackage(context.getPackageName());
			intent.putExtra("data", 2);// 账号在别处登录
			context.sendBroadcast(intent);
		} else {
			ServiceStarter.start(context, AppConfig.reconnectKey, LoginImService.class, "com.ixlavik.im.service.LoginImService");
		}
	}

	@Override
	public void reconnectingIn(int arg0) {
		Logger.info("", "重连倒计时:" + arg0);
	}

	@Override
	public void reconnectionFailed(Exception arg0) {
		Logger.info("", "重连失败");
	}

	@Override
	public void reconnectionSuccessful() {

	}


	public static boolean connected = true;

}
