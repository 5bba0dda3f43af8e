/*
 * Stores friends in him_friend, identified only by nickName. findFriend returns a Profile with
 * just the nickname when a matching row exists. saveFriend tries an update first and inserts only
 * when the update changed no rows, which gives at most one insert per new name.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;
import com.ixlavik.im.model.Profile;

public class FriendDao {
	private static FriendDao instance = null;
	private static DatabaseManager database = null;

	private FriendDao(Context context) {
		// The static database field is shared by both methods and set when the singleton is first
		// built.
		database = DatabaseManager.getInstance(context, "");
	}

	public static FriendDao getInstance(Context context) {
		if (instance == null) {
			instance = new FriendDao(context);
		}
		return instance;
	}

	/**
	 * 查找好友
	 */
	public Profile findFriend(String username) {
		// A null or empty name returns null without querying.
		if (TextUtils.isEmpty(username))
			return null;
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		// Only nickName is selected, so the returned Profile has no other fields filled.
		Profile friend = db.queryObject(
				new FriendNickMapper(this),
				"select nickName from him_friend where nickName=?",
				new String[] { username });

		return friend;
	}

	/**
	 * 保存好友
	 */
	public void saveFriend(Profile friend) {
		DatabaseSession db = DatabaseSession.getSession(database, false,
				AppConfig.DB_NAME);
		ContentValues values = new ContentValues();
		values.put("nickName", friend.getNickName());
		// The update writes the same nickName it matches on, so the only thing it provides is the
		// row count, which shows whether the friend already exists.
		int rows = db.update("him_friend", values,
				"nickName=?",
				new String[] { friend.getNickName() });
		// A count of 0 means no row has this name, so a new one is inserted.
		if (rows == 0) {
			values.put("nickName", friend.getNickName());
			db.insert("him_friend", values);
		}
	}

}
