/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one sign-in platform. showUser answers
 * through the listener on the main thread, with onComplete only for a user that a test handed
 * over through ShareSDK.setUser, else with onError (no account here).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null, null);

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through an installed client: no client is installed here either way. */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final PlatformActionListener l = listener;
		final PlatformDb user = ShareSDK.userOf(getName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (user == null) {
					db = new PlatformDb(null, null, null, null);
					if (l != null)
						l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(getName() + ": no account"));
					return;
				}
				db = user;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user.getUserId());
				res.put("nickname", user.getUserName());
				res.put("gender", user.getUserGender());
				res.put("icon", user.getUserIcon());
				if (l != null)
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	/** True once a sign-in has given this platform a user. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}
}
