package com.obdeno.meetwalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The step and route tables. GPSLineInfo and GPSPositionInfo take positional inserts
 * (GPSPositionDao), so their column order is fixed. Screens open them from several threads at once,
 * so creating them tolerates a table another connection just made.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "meetwalk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS GPSLineInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, _user_id TEXT, gps_Id TEXT,"
				+ " type TEXT, finishDate TEXT, finishTime TEXT, mileage TEXT, sportDuration TEXT, kcal TEXT,"
				+ " share_1 TEXT, share_2 TEXT, pointId TEXT, fromFlag TEXT, sync_to_server INTEGER, finishTimestamp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS GPSPositionInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, gps_Id TEXT, ts TEXT,"
				+ " lat TEXT, lng TEXT, pauseP TEXT, km TEXT, t TEXT, sp TEXT, insert_time TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS GPSRunInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, _user_id TEXT, start_time TEXT,"
				+ " state INTEGER, step INTEGER, duration INTEGER, distance INTEGER, sync_to_server INTEGER,"
				+ " currenttime TEXT, calorie TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS PhoneStepInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT, start_time TEXT,"
				+ " steps INTEGER, sport_type TEXT, upload INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
