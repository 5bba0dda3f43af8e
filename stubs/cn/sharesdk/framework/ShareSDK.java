/*
 * Stand-in for the ShareSDK sign-in and sharing library (cn.sharesdk.framework.ShareSDK), which no
 * registry serves. There is no account service here: a sign-in ends in onError unless a test's
 * own call has handed the platform a user with setUser; so does a share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static final Map<String, PlatformDb> users = new HashMap<String, PlatformDb>();

	public static synchronized void initSDK(Context context) {
		if (platforms.isEmpty()) {
			platforms.put(QQ.NAME, new QQ());
			platforms.put(Wechat.NAME, new Wechat());
			platforms.put(SinaWeibo.NAME, new SinaWeibo());
		}
	}

	/** Null for an unknown name or before initSDK. */
	public static synchronized Platform getPlatform(String name) {
		return platforms.get(name);
	}

	/** Test hook: the next sign-ins and shares on the platform with this name have this user (null: none). */
	public static synchronized void setUser(String platformName, PlatformDb user) {
		users.put(platformName, user);
	}

	static synchronized PlatformDb userOf(String platformName) {
		return users.get(platformName);
	}
}
