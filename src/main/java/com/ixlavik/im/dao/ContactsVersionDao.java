/*
 * Keeps one contacts-version number per logged-in user in him_contacts_version, keyed by the ower
 * column. saveVersion checks whether the current user already has a row and either updates it
 * through updateVersion or inserts a first row. Both methods are synchronized on the single
 * instance, so within this process the check and the insert cannot interleave with another save.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;

/**
 * Class that represents a 联系人版本表.
 */
public class ContactsVersionDao {

	private static ContactsVersionDao instance = null;

	private static DatabaseManager database = null;

	private ContactsVersionDao(Context context) {
		// Like the other DAOs, the database manager is static and set again by each constructor
		// call; the singleton keeps this to one call.
		database = DatabaseManager.getInstance(context, "");
	}

	public static ContactsVersionDao getInstance(Context context) {
		if (instance == null) {
			instance = new ContactsVersionDao(context);
		}
		return instance;
	}

	/**
	 * 保存版本号
	 */
	public synchronized long saveVersion(int version) {
		// The owner comes from the current login, not from a parameter, so a version saved before
		// a user switch belongs to the previous user.
		String selfId = IMapplication.getInstance().getLoginId();
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		boolean flag = db.exists("him_contacts_version", "ower", selfId);
		long rowId = 0;
		// The return value differs by path. The update path returns the number of rows changed,
		// normally 1. The insert path returns the new row's id.
		if (flag) {
			//更新不回插
			rowId = updateVersion(version, selfId);
		} else {
			//第一次回插
			ContentValues values = new ContentValues();
			values.put("version", Integer.valueOf(version));
			values.put("ower", selfId);
			rowId = db.insert("him_contacts_version", values);
		}
		return rowId;
	}

	/**
	 * 更新联系人版本
	 */
	public synchronized long updateVersion(int version, String id) {
		// Updates the version for the given owner id and returns the number of rows changed, 0
		// when that id has no row. The int count is widened to the long return type.
		DatabaseSession db = DatabaseSession.getSession(database, false, AppConfig.DB_NAME);
		ContentValues values = new ContentValues();
		values.put("version", Integer.valueOf(version));
		String where = "ower=?";
		String[] whereArgs = new String[]{id};
		int rows = db.update("him_contacts_version", values, where,
				whereArgs);
		return rows;
	}

}
