/*
 * Keeps chat messages in SQLite through one static handle, which open() creates once. Every other
 * method uses that handle, so open must run first. A message is stored in msg. The recent table
 * keeps one row per peer, and its lastmsg points at the _id of that peer's latest message.
 * insertMSG writes both tables, and getRecent joins them back together. Every public method is
 * synchronized on the class, so calls from different threads run one at a time.
 */
package com.obdeno.chat.database.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardavik.api.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages and the recent sessions (one row per friend or group, pointing at its latest
 * message) in SQLite.
 */
public class ChatDBManger {

	/**
	 * Null until open runs. After that it is shared by every method.
	 */
	private static SQLiteDatabase db;

	public static synchronized void open(Context context) {
		if (db == null) {
			// Uses the application context, so an Activity passed in is not kept. The schema is
			// version 1, and onUpgrade does nothing.
			db = new SQLiteOpenHelper(context.getApplicationContext(), "chat.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase d) {
					d.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, peer TEXT, isgroup INTEGER,"
							+ " fromme INTEGER, sender TEXT, type INTEGER, content TEXT, url TEXT, localpath TEXT,"
							+ " time INTEGER, isread INTEGER)");
					// peer is the primary key, which gives one row per friend or group. The
					// REPLACE in insertMSG relies on this.
					d.execSQL("CREATE TABLE recent (peer TEXT PRIMARY KEY, isgroup INTEGER, lastmsg INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		}
	}

	/** Stores the message, gives it its id and makes it the latest of its session. */
	public static synchronized ChatMessage insertMSG(String peer, boolean group, boolean fromMe,
			String sender, int type, String content, String url, String localPath, long time, boolean read) {
		ContentValues v = new ContentValues();
		v.put("peer", peer);
		v.put("isgroup", group ? 1 : 0);
		v.put("fromme", fromMe ? 1 : 0);
		v.put("sender", sender);
		v.put("type", type);
		v.put("content", content);
		v.put("url", url);
		v.put("localpath", localPath);
		v.put("time", time);
		v.put("isread", read ? 1 : 0);
		// SQLite returns the new row id, or -1 if the insert failed. The id is cast to int.
		int id = (int) db.insert("msg", null, v);
		ContentValues r = new ContentValues();
		r.put("peer", peer);
		r.put("isgroup", group ? 1 : 0);
		r.put("lastmsg", id);
		// If the peer already has a row, it is replaced. For example, if peer "u1" pointed at
		// message 7, inserting message 9 makes it point at 9.
		db.insertWithOnConflict("recent", null, r, SQLiteDatabase.CONFLICT_REPLACE);
		return new ChatMessage(id, peer, group, fromMe, sender, type, content, url, localPath);
	}

	private static List<ChatMessage> query(String sql, String[] args) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				// Columns are read by position in CREATE TABLE order: _id, peer, isgroup, fromme,
				// sender, type, content, url, localpath. time and isread are not read. "SELECT *"
				// and "msg.*" both give this order.
				list.add(new ChatMessage(c.getInt(0), c.getString(1), c.getInt(2) == 1, c.getInt(3) == 1, c.getString(4),
						c.getInt(5), c.getString(6), c.getString(7), c.getString(8)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The messages with a friend or in a group, oldest first. */
	public static synchronized List<ChatMessage> getMSG(String peer) {
		return query("SELECT * FROM msg WHERE peer = ? ORDER BY _id", new String[] { peer });
	}

	/** The latest message of every recent session, newest first. */
	public static synchronized List<ChatMessage> getRecent() {
		// A session whose lastmsg no longer exists in msg does not appear, because the join finds
		// no message for it.
		return query("SELECT msg.* FROM recent JOIN msg ON msg._id = recent.lastmsg ORDER BY msg._id DESC", null);
	}

	public static synchronized int unreadCount(String peer) {
		// A null peer counts unread messages across all peers. HDCache.unreadMsgCount uses it that
		// way.
		Cursor c = peer == null ? db.rawQuery("SELECT COUNT(*) FROM msg WHERE isread = 0", null)
				: db.rawQuery("SELECT COUNT(*) FROM msg WHERE isread = 0 AND peer = ?", new String[] { peer });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public static synchronized void markRead(String peer) {
		ContentValues v = new ContentValues();
		v.put("isread", 1);
		db.update("msg", v, "peer = ?", new String[] { peer });
	}

	public static synchronized void clearMSG(String peer) {
		// Only the messages are removed. The peer's recent row stays, but getRecent no longer
		// lists it.
		db.delete("msg", "peer = ?", new String[] { peer });
	}

	public static synchronized void deleteRecent(String peer) {
		db.delete("recent", "peer = ?", new String[] { peer });
	}

	public static synchronized boolean recentHasMsg(int msgId) {
		// True when msgId is currently the latest message of some session.
		Cursor c = db.rawQuery("SELECT 1 FROM recent WHERE lastmsg = ?", new String[] { String.valueOf(msgId) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public static synchronized boolean clearRecent(int msgId) {
		return db.delete("recent", "lastmsg = ?", new String[] { String.valueOf(msgId) }) > 0;
	}

	/** Points the recent session that ends with msgId at newLastId instead. */
	public static synchronized boolean updateMSG(int msgId, int newLastId) {
		ContentValues v = new ContentValues();
		v.put("lastmsg", newLastId);
		// True when a session row was re-pointed. For example, updateMSG(9, 7) moves a session
		// from message 9 back to 7.
		return db.update("recent", v, "lastmsg = ?", new String[] { String.valueOf(msgId) }) > 0;
	}

	public static synchronized void clearOneMSG(int msgId) {
		// Only the msg row is removed. A recent row that points at it stays until updateMSG or
		// clearRecent changes it.
		db.delete("msg", "_id = ?", new String[] { String.valueOf(msgId) });
	}
}
