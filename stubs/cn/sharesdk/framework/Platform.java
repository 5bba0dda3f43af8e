/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one sign-in and sharing platform.
 * showUser and share answer through the listener on the main thread, with onComplete only for a
 * user that a test handed over through ShareSDK.setUser, else with onError (no account here).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;
	public static final int ACTION_SHARE = 2;

	/** What a share hands to the platform: title, text, link and picture. */
	public static class ShareParams extends HashMap<String, Object> {
		public void setTitle(String title) {
			put("title", title);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}
	}

	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null, null);
	private ShareParams shared;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through an installed client: no client is installed here either way. */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final PlatformDb user = ShareSDK.userOf(getName());
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (user != null) {
			res.put("id", user.getUserId());
			res.put("nickname", user.getUserName());
			res.put("gender", user.getUserGender());
			res.put("icon", user.getUserIcon());
		}
		answer(ACTION_USER_INFOR, user, res);
	}

	/** Shares as the platform's user; on completion the platform keeps what was shared. */
	public void share(ShareParams params) {
		answer(ACTION_SHARE, ShareSDK.userOf(getName()), params);
	}

	private void answer(final int action, final PlatformDb user, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (action == ACTION_USER_INFOR)
					db = user != null ? user : new PlatformDb(null, null, null, null);
				if (user == null) {
					if (l != null)
						l.onError(Platform.this, action, new IllegalStateException(getName() + ": no account"));
					return;
				}
				if (action == ACTION_SHARE)
					shared = (ShareParams) res;
				if (l != null)
					l.onComplete(Platform.this, action, res);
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

	/** Test hook: what the last completed share handed over, or null. */
	public ShareParams getShared() {
		return shared;
	}
}
