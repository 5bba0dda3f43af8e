/*
 * Keeps the app's local state in one SQLite file opened through a private SQLiteOpenHelper with
 * four tables. The user table gets a single JSON row, because each save clears it first. The cache
 * table stores list items as Gson JSON, each tagged with a list name and the item's runtime class
 * name, so selectList can rebuild every item as the class it was saved under. The system_message
 * table keeps a date column beside the JSON so rows can be deleted by date, and sport_record
 * stores run fields as plain text. Reads return rows in insertion order, using _id or rowid.
 */
package com.ixlavik.bodybuilding.database;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

/**
 * The app's local database: the logged-in user, the Find screen's caches (header pictures,
 * meet-sports, hotspots), system messages and runs saved offline. Objects are kept as Gson JSON
 * with their class name, so a cached list comes back as the classes it was saved with.
 */
public class DataBaseManager {

	/**
	 * These values go into the cache table's name column; the hot focus name also gets a kind
	 * appended, so kind "1" is stored as "hotFocus1".
	 */
	private static final String CACHE_HEAD_IMAGE = "headImage";
	private static final String CACHE_YUE_SPORT = "yueSport";
	private static final String CACHE_HOT_FOCUS = "hotFocus";
	private static final String CACHE_SPORT_POINTS = "sportPoints";

	private final Helper helper;
	private final Gson gson = new Gson();

	public DataBaseManager(Context context) {
		// The application context is passed on, so the helper does not keep the caller's activity
		// alive.
		helper = new Helper(context.getApplicationContext());
	}

	public void insertUserMessage(LoginEntity user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clearing the table before inserting leaves exactly one row, so the first row read back
		// is always the latest user saved.
		db.delete("user", null, null);
		ContentValues values = new ContentValues();
		values.put("json", gson.toJson(user));
		db.insert("user", null, values);
	}

	/** The saved user, or null when none is saved. */
	public LoginEntity selectUserMessage() {
		Cursor c = helper.getReadableDatabase().rawQuery("select json from user", null);
		try {
			// An empty table makes moveToFirst return false, which gives null instead of parsing
			// anything.
			return c.moveToFirst() ? gson.fromJson(c.getString(0), LoginEntity.class) : null;
		} finally {
			// Closing in finally releases the cursor even when Gson throws on bad JSON.
			c.close();
		}
	}

	public void insertHeadImage(List<?> list) {
		// Replaces rather than appends: the earlier header pictures are deleted, so only the
		// latest list is cached.
		replaceList(CACHE_HEAD_IMAGE, list);
	}

	public <T> List<T> selectHeadImage() {
		return selectList(CACHE_HEAD_IMAGE);
	}

	public void insertYueSport(List<?> list) {
		replaceList(CACHE_YUE_SPORT, list);
	}

	public <T> List<T> selectYueSport() {
		return selectList(CACHE_YUE_SPORT);
	}

	/** kind "1" is the hotspot pager, "2" the news list. */
	public void insertHotFocus(List<?> list, String kind) {
		// Appends, so repeated calls with the same kind add up. Only deleteHotFocus clears these
		// rows, and it clears every kind at once.
		addList(CACHE_HOT_FOCUS + kind, list);
	}

	public <T> List<T> selectHotFocus(String kind) {
		return selectList(CACHE_HOT_FOCUS + kind);
	}

	public void deleteHotFocus() {
		// The like pattern "hotFocus%" matches every kind's name, for example "hotFocus1" and
		// "hotFocus2", in one delete.
		helper.getWritableDatabase().delete("cache", "name like ?", new String[] { CACHE_HOT_FOCUS + "%" });
	}

	public void insertSystemMessage(SystemMessageBaen msg) {
		ContentValues values = new ContentValues();
		// The date is also stored in its own column so deleteSystemMessage can match it without
		// parsing JSON.
		values.put("date", msg.getDate());
		values.put("json", gson.toJson(msg));
		helper.getWritableDatabase().insert("system_message", null, values);
	}

	/** The stored system messages, oldest first. */
	public List<SystemMessageBaen> selectSystemMessage() {
		List<SystemMessageBaen> list = new ArrayList<SystemMessageBaen>();
		// Ordering by rowid returns messages in the order they were inserted.
		Cursor c = helper.getReadableDatabase().rawQuery("select json from system_message order by rowid", null);
		try {
			while (c.moveToNext()) {
				list.add(gson.fromJson(c.getString(0), SystemMessageBaen.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteSystemMessage(String date) {
		// Every row with this exact date is removed, so messages that share a date are deleted
		// together.
		helper.getWritableDatabase().delete("system_message", "date = ?", new String[] { date });
	}

	/** System messages not yet handled (handling one deletes it). */
	public int countSystemMessage() {
		// Counts all rows in the table and narrows the long count to int.
		return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "system_message");
	}

	public void insertSportRecords(String userId, String longitude, String latitude, String sportType,
			String sportDuration, String mileage, String averageSpeed, String timeStamp) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		values.put("sportType", sportType);
		values.put("sportDuration", sportDuration);
		values.put("mileage", mileage);
		values.put("averageSpeed", averageSpeed);
		values.put("timeStamp", timeStamp);
		// All values are stored as the text given; nothing here converts or checks them.
		helper.getWritableDatabase().insert("sport_record", null, values);
	}

	/** The points carry the time stamp of their record. */
	public void insertSportPoints(List<?> points) {
		// Appended under one fixed name, so points from several runs share one list and are told
		// apart only by their own data.
		addList(CACHE_SPORT_POINTS, points);
	}

	private void replaceList(String name, List<?> list) {
		// The delete runs even when list is null, so a null list leaves that cache empty.
		helper.getWritableDatabase().delete("cache", "name = ?", new String[] { name });
		addList(name, list);
	}

	private void addList(String name, List<?> list) {
		// A null list stores nothing, and so does an empty list, since the loop never runs.
		if (list == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each item is inserted on its own, outside any transaction.
		for (Object item : list) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			// The runtime class is stored, not the list's element type, so a subclass comes back
			// as that subclass. A null item would throw here.
			values.put("class", item.getClass().getName());
			values.put("json", gson.toJson(item));
			db.insert("cache", null, values);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> selectList(String name) {
		List<T> list = new ArrayList<T>();
		// _id is autoincrement, so ordering by it gives insertion order.
		Cursor c = helper.getReadableDatabase().rawQuery("select class, json from cache where name = ? order by _id",
				new String[] { name });
		try {
			while (c.moveToNext()) {
				// The class is looked up by its stored name; if that class no longer exists, the
				// ClassNotFoundException is rethrown as IllegalStateException. The cast to T is
				// not checked, so a wrong T fails only where the caller uses an item.
				list.add((T) gson.fromJson(c.getString(1), Class.forName(c.getString(0))));
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			// The schema version is fixed at 1 and the database file is named bodybuilding.db.
			super(context, "bodybuilding.db", null, 1);
		}

		/** Each manager has its own helper: two opening the new file at once (chat and screen threads) may both create. */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists user (json text)");
			// The autoincrement _id is what gives selectList its stable order.
			db.execSQL("create table if not exists cache (_id integer primary key autoincrement, name text, class text, json text)");
			db.execSQL("create table if not exists system_message (date text, json text)");
			db.execSQL("create table if not exists sport_record (userId text, longitude text, latitude text, sportType text,"
					+ " sportDuration text, mileage text, averageSpeed text, timeStamp text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
