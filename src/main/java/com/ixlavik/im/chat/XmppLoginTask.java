/*
 * Logs into XMPP off the main thread through ConnectionManager and reports to a
 * HimManagerImpl.Callback. A failed login is retried once right away. If the retry also fails, the
 * task is cancelled and onError receives the second exception. The callbacks run on the background
 * thread.
 */
package com.ixlavik.im.chat;

import android.content.Context;
import android.os.AsyncTask;

import com.ixlavik.im.http.HimManagerImpl;
import com.ixlavik.im.util.Logger;

public class XmppLoginTask extends AsyncTask<Object, Object, Object> {
	public Context context;
	public String username,password;
	HimManagerImpl.Callback callback;
	int retryCount=0;

	public XmppLoginTask(Context context,String username,String password, HimManagerImpl.Callback callback) {
		super();
		this.context = context;
		this.callback=callback;
		this.username=username;
		this.password=password;
		retryCount=0;
	}

	@Override
	protected Object doInBackground(Object... arg) {
		try {
			Logger.info("登录xmpp",username);
			ConnectionManager.getInstance().login(context, username, password);
			callback.onSuccess(null);
		} catch (Exception e) {
			e.printStackTrace();
			// retryCount is zero for a freshly built task, so the first failure takes this branch.
			if(retryCount==0){
				Logger.info("","登录失败，再登录一次");
				retryCount++;
				try {
					ConnectionManager.getInstance().login(context, username, password);
					callback.onSuccess(null);
				} catch (Exception e2) {
					e.printStackTrace();
					cancel(true);
					Logger.error("XMPP登录失败", "XMPP登录失败:" + e.getMessage());
					callback.onError(e2);
				}
			}else{
				cancel(true);
				Logger.error("XMPP登录失败", "XMPP登录失败:" + e.getMessage());
				callback.onError(e);
			}
		}
		return false;
	}
}
