/*
 * Keeps one shared instance that builds ImDatabaseHelper objects for a database name, passing
 * either the bare name or a full path on external storage.
 */
package com.ixlavik.im.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * <p>
 * <b>类功能：数据库管理类</b>
 * </p>
 */
public class DatabaseManager {

	private int dbVersion = 3;// 数据库版本
	private String dbName;// 数据库名称
	private static DatabaseManager instance = null;
	private Context context = null;


	/**
	 * 构造函数
	 * @param context 应用程序的上下文对象
	 */
	private DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * 取得数据库管理类实例
	 * 
	 * @param ctx 应用程序上下文
	 * @param name 数据库名称
	 * @return 数据库管理类实例
	 */
	public static DatabaseManager getInstance(Context ctx, String name) {
		// The context from the first call is kept. Each later call only replaces the shared
		// dbName, which every later getHelper call then uses.
		if (instance == null) {
			instance = new DatabaseManager(ctx);
		}
		instance.dbName = name;
		return instance;
	}

	public SQLiteDatabase getWritableDatabase2(String fileName) {
		// A new helper is built on every call, so the handle returned is not shared with earlier
		// calls.
		return getHelper(fileName).getWritableDatabase();
	}

	/**
	 * Each argument may be null and is then skipped.
	 */
	public void close(SQLiteDatabase db, Cursor rs) {
		if (db != null) {
			db.close();
		}

		if (rs != null) {
			rs.close();
		}
	}

	public File getDatabaseFile(String dbName) {
		String dbPath = null;
		// 判断是否存在SD卡
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// 创建文件夹
			dbPath = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/him/database/";
			File dirFile = new File(dbPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		// With external storage mounted, the file sits under /him/database/ on it; otherwise it
		// sits in the app's own database directory.
		File dbfile = dbPath != null ? new File(dbPath + dbName)
				: context.getDatabasePath(dbName);
		return dbfile;
	}

	/**
	 * 取得数据库Helper
	 * 
	 * @param fileName 存储位置："local" 或 "sdcard"
	 * @return 数据库Helper
	 */
	public ImDatabaseHelper getHelper(String fileName) {

		ImDatabaseHelper helper = null;
		// Only "sdcard" changes the result: "local", null and any other value all pass the bare
		// name.
		if ("local".equals(fileName)) {
			helper = new ImDatabaseHelper(context, dbName,
					null, dbVersion);
		} else if ("sdcard".equals(fileName)) {
			helper = new ImDatabaseHelper(context, getDatabaseFile(dbName)
					.getPath(), null, dbVersion);
		} else {
			helper = new ImDatabaseHelper(context, dbName,
					null, dbVersion);
		}

		return helper;
	}
}
