/*
 * Opens and caches one SQLite database file, which sits in a folder on external storage when that
 * storage is mounted and in the app's database directory otherwise. getWritableDatabase opens or
 * creates the file. When the stored version differs from the target, it runs onCreate or onUpgrade
 * inside one transaction, then runs onOpen and caches the handle. getReadableDatabase returns that
 * cache, or falls back to a read-only open. The synchronized methods share the cached handle and
 * the initializing flag, so a call made from inside a callback throws IllegalStateException.
 */
package com.ixlavik.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.ixlavik.im.R;
import com.ixlavik.im.util.Logger;

import java.io.File;

public abstract class AbstractDatabaseHelper {
	
	private static final String TAG = AbstractDatabaseHelper.class.getSimpleName();
	
	private final Context context;
	private final String dbName;
	private final int version;
	private final SQLiteDatabase.CursorFactory factory;
	/**
	 * True only while a handle is being opened; open or close calls made from inside onCreate,
	 * onUpgrade or onOpen see it and throw.
	 */
	private boolean initializing;
	
	private SQLiteDatabase database;
	
	public AbstractDatabaseHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		// A new file reports version 0, and that value is what selects onCreate, so the target
		// must be at least 1.
		if (version < 1) {
			throw new IllegalArgumentException(
					"Version must be >= 1, was " + version);
		}
		this.database = null;
		this.initializing = false;
		
		this.context = context;
		this.dbName = dbName;
		this.version = version;
		this.factory = factory;
	}
	
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database; // 数据库已经打开并且可以读写
		}
		if (initializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}
		
		boolean success = false;
		SQLiteDatabase db = null;
		try {
			initializing = true;
			if (dbName == null) {
				// With no name the database lives only in memory and is lost once closed.
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(
						getDatabasePath(dbName).getPath(), factory);
			}
			int version = db.getVersion();
			// Example: stored 2 and target 3 gives onUpgrade(db, 2, 3) then setVersion(3); a
			// stored 4 also reaches onUpgrade, with oldVersion above newVersion.
			if (version != this.version) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db); // 如果版本号是0，则执行创建表的 onCreate() 方法
					} else {
						// 否则版本不同, 执行 onUpgrade 方法 
						onUpgrade(db, version, this.version);
					}
					// The version is written in the same transaction, so if a callback throws, the
					// schema changes and the new version roll back together.
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			success = true;
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			initializing = false;
			// On success, any earlier cached handle (for example a read-only one) is closed and
			// replaced. On failure, the partly opened handle is closed instead.
			if (success) {
				if (database != null) {
					try {
						database.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				database = db;
			} else {
				if (db != null) {
					db.close();
				}
			}
		}
	}
	
	public File getDatabasePath(String dbName) {
		String sdcardPath = null;
		// 判断是否存在SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 创建文件夹
			sdcardPath = context.getString(R.string.dir) + context.getString(R.string.db_dir) + "/";
			// The two resource folder names are appended to the storage root, and the folder is
			// created if absent.
			sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + sdcardPath;
			File file = new File(sdcardPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		if (sdcardPath == null) {
			return context.getDatabasePath(dbName);
		}
		return new File(sdcardPath + dbName);
	}
	
	/**
	 * 如果数据库不存在（第一次创建），调用该方法
	 */
	public abstract void onCreate(SQLiteDatabase database);
	
	/**
	 * 如果数据库版本号升级，调用该方法
	 */
	public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
	
	/**
	 * Returns the cached database if it is open; otherwise opens it through
	 * {@link #getWritableDatabase()} and, if that throws an
	 * {@link SQLiteException}, opens the file again directly.
	 * 
	 * @return the opened database
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Unlike the writable check, a cached read-only handle is accepted here.
		if (database != null && database.isOpen()) {
			return database; // The database is already open for business
		}
		
		if (initializing) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}
		
		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			if (dbName == null) {
				throw e; // Can't open a temp database read-only!
			}
			Logger.d(TAG, "Couldn't open " + dbName + " for writing (will try read-only):", e);
		}
		
		SQLiteDatabase db = null;
		try {
			initializing = true;
			String path = getDatabasePath(dbName).getPath();
			db = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
			// A read-only handle cannot run onCreate or onUpgrade, so any version mismatch ends
			// the fallback.
			if (db.getVersion() != version) {
				throw new SQLiteException("Can't upgrade read-only database from version " +
						db.getVersion() + " to " + version + ": " + path);
			}
			onOpen(db);
			Log.w(TAG, "Opened " + dbName + " in read-only mode");
			database = db;
			return database;
		} finally {
			initializing = false;
			// Closes the handle only when it did not become the cache, which happens when the
			// version check or onOpen threw.
			if (db != null && db != database) {
				db.close();
			}
		}
	}
	
	/**
	 * Called after the database has been opened. The default implementation
	 * does nothing.
	 * 
	 * @param database
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase database) {}
	
	/**
	 * Close any open database object.
	 */
	public synchronized void close() {
		// Closing mid-open would leave the handle being opened unknown to the cache, so it is
		// refused.
		if (initializing) {
			throw new IllegalStateException("Closed during initialization");
		}
		
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

}
