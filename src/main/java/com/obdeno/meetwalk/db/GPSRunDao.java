/*
 * Keeps per-user run records in the GPSRunInfo table: saves them, lists pending ones, lists one
 * day's records, marks records synced and deletes pending ones. Each method opens the database
 * through getConnection and closes it before returning, and the synchronized methods lock on the
 * single shared instance from getInstance. The sync_to_server column splits pending rows (0),
 * which the two unsynced queries return, from rows that getUpdateSync_to_server has flipped to 1.
 * Errors are printed rather than rethrown.
 */
package com.obdeno.meetwalk.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GPSRunDao {
	private Context context;

	/**
	 * Single shared instance; only the context from the first getInstance call is kept.
	 */
	private static GPSRunDao dao = null;

	private GPSRunDao(Context context) {
		this.context = context;
	}

	public static GPSRunDao getInstance(Context context) {
		if (dao == null) {
			dao = new GPSRunDao(context);
		}
		return dao;
	}

	/**
	 * Makes a new DatabaseHelper on each call; any exception is swallowed and null is returned,
	 * and each caller closes the returned database.
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase database = null;
		try {
			DatabaseHelper helper = new DatabaseHelper(context);
			database = helper.getReadableDatabase();
		} catch (Exception e) {
		}

		return database;
	}

	/**
	 * 保存多条运动记录.
	 * 
	 * @param infos
	 *            the infos
	 */
	public synchronized void saveInfos(List<GPSRunModule> infos) {
		SQLiteDatabase database = getConnection();
		try {
			// There is no transaction, so each insert commits on its own; an exception stops the
			// loop and keeps the rows written before it.
			for (GPSRunModule info : infos) {
				String sql = "insert into GPSRunInfo(_user_id,start_time, state,step,duration,distance,sync_to_server,currenttime,calorie)"
						+ " values (?,?,?,?,?,?,?,?,?)";
				database.execSQL(sql, new Object[] { info.get_user_id(),
						info.getStart_time(), info.getState(), info.getStep(),
						info.getDuration(), info.getDistance(),
						info.getSync_to_server(), info.getCurrenttime(),
						info.getCalorie() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Same insert for a single record; returns true only when it ran without an exception.
	 */
	public synchronized boolean saveInfos(GPSRunModule infos) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		try {

			String sql = "insert into GPSRunInfo(_user_id,start_time, state,step,duration,distance,sync_to_server,currenttime,calorie)"
					+ " values (?,?,?,?,?,?,?,?,?)";
			database.execSQL(sql, new Object[] { infos.get_user_id(),
					infos.getStart_time(), infos.getState(), infos.getStep(),
					infos.getDuration(), infos.getDistance(),
					infos.getSync_to_server(), infos.getCurrenttime(),
					infos.getCalorie() });
			flag = true;

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}



	public synchronized List<GPSRunModule> getGPSRunInfos(String user_id) {
		List<GPSRunModule> list = new ArrayList<GPSRunModule>();
		SQLiteDatabase database = getConnection();
		Cursor cursor = null;
		try {
			// Only the user's unsynced rows are returned; an empty list means either that none
			// exist or that the query failed.
			String sql = "select _user_id,start_time, state,step,duration,distance,sync_to_server,currenttime,calorie from GPSRunInfo where _user_id=? and sync_to_server=0";
			cursor = database
					.rawQuery(sql, new String[] { user_id });
			while (cursor.moveToNext()) {
				GPSRunModule info = new GPSRunModule();
				info.set_user_id(cursor.getString(0));
				info.setStart_time(cursor.getString(1));
				info.setState(cursor.getInt(2));
				info.setStep(cursor.getInt(3));
				info.setDuration(cursor.getInt(4));
				info.setDistance(cursor.getInt(5));
				info.setSync_to_server(cursor.getInt(6));
				info.setCurrenttime(cursor.getString(7));
				info.setCalorie(cursor.getString(8));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 将未同步的运动记录标记为已同步到服务器
	 * 
	 * @param user_id
	 * @return
	 */
	public synchronized boolean getUpdateSync_to_server(String user_id) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		try {
			// Flips every unsynced row of the user at once, unlike the list overload, which
			// targets chosen ids; true even when no row matched.
			String sql = "update GPSRunInfo set sync_to_server=1 where _user_id=? and sync_to_server=0";
			database.execSQL(sql, new Object[] { user_id });
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	public synchronized List<GpsData> getGPSRunPhoneDataInfo(String user_id) {
		List<GpsData> list = new ArrayList<GpsData>();
		SQLiteDatabase database = getConnection();
		Cursor cursor = null;
		try {
			// Reduces each unsynced row to a GpsData: the row _id for a later update, the state as
			// sport type, the integer distance as mileage text and currenttime as the end time.
			String sql = "select _id,start_time, state,distance,currenttime from GPSRunInfo where _user_id=? and sync_to_server=0";
			cursor = database
					.rawQuery(sql, new String[] { user_id });
			while (cursor.moveToNext()) {
				GpsData info = new GpsData();
				info.setId(cursor.getInt(0));
				info.setStartTime(cursor.getString(1));
				info.setSportType(cursor.getInt(2) + "");
				info.setMileage(cursor.getInt(3) + "");
				info.setEndTime(cursor.getString(4));

				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized boolean getUpdateSync_to_server(List<GpsData> infos) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		// All ids are updated in one transaction, so either every listed record becomes synced or
		// none does; an empty list commits nothing and returns true.
		database.beginTransaction();

		try {
			for (GpsData info : infos) {
				String sql = "update GPSRunInfo set sync_to_server=1 where _id=?";
				database.execSQL(sql, new Object[] { info.getId() });
			}
			flag = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			database.endTransaction();
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	/**
	 * 根据日期来获取当天的运动记录
	 * 
	 * @param user_id
	 * @param startdata
	 * @return
	 */
	public synchronized List<GpsData> getDaySportData(String user_id,
			String startdata) {
		List<GpsData>list=new ArrayList<GpsData>();
		SQLiteDatabase database = getConnection();
		// Parses startdata twice with the same pattern; because the bound adds a fixed 86,400,000
		// ms, a start at midnight ends at the next midnight, except across a daylight-saving
		// change, where it is an hour off.
		SimpleDateFormat sdf18 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Cursor cursor = null;
		try {
			// Compares the timestamps as strings, which works because yyyy-MM-dd HH:mm:ss sorts
			// the same as time. The window runs from startdata to startdata + 86,400,000 ms and
			// includes the start but not the end, so a record exactly at the end falls in the next
			// day only. Rows with
			// state 4 are left out. startdata must match the full pattern, or the parse fails and
			// the list is empty.
			String sql = "select _id,start_time, state,distance,currenttime from GPSRunInfo where _user_id=? and start_time>=? and start_time<? and state != 4";
			cursor = database.rawQuery(sql, new String[] { user_id,
					sdf18.format(new Date(sdf18.parse(startdata).getTime())),
					sdf18.format(new Date(sdf18.parse(startdata).getTime()
							+ 3600 * 24 * 1000)) });
			// Maps rows exactly as getGPSRunPhoneDataInfo does, so callers get one shape for both
			// lists.
			while (cursor.moveToNext()) {
				GpsData info = new GpsData();
				info.setId(cursor.getInt(0));
				info.setStartTime(cursor.getString(1));
				info.setSportType(cursor.getInt(2) + "");
				info.setMileage(cursor.getInt(3) + "");
				info.setEndTime(cursor.getString(4));

				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 删除尚未同步到服务器的运动记录.
	 * 
	 * @param user_id
	 *            the user_id
	 * @return true, if delete
	 */
	public synchronized boolean delete(String user_id) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		try {
			// Synced rows are kept; true means the delete ran, not that a row was removed.
			database.delete("GPSRunInfo", "_user_id=? and sync_to_server=0",
					new String[] { user_id });
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

}
