/*
 * Stores GPS tracks in SQLite: one GPSLineInfo row per track with its GPSPositionInfo point rows,
 * plus reads, id renames and sync-flag updates over them. Every other method opens the database
 * through getConnection and closes it before returning, and getConnection also refreshes
 * loginUserId, which insertGPSLineAndPositions writes into the track row. Writes that touch both
 * tables share one transaction, and errors are printed rather than rethrown.
 */
package com.obdeno.meetwalk.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.obdeno.meetwalk.model.GPSRouteHisInfo;
import com.obdeno.meetwalk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GPSPositionDao {
	private Context context;
	SharedPreferences mState;
	/**
	 * Single shared instance; only the context from the first getInstance call is kept for all
	 * later connections.
	 */
	private static GPSPositionDao dao = null;

	private GPSPositionDao(Context context) {
		this.context = context;
	}

	public static GPSPositionDao getInstance(Context context) {
		if (dao == null) {
			dao = new GPSPositionDao(context);
		}
		return dao;
	}

	/**
	 * Builds a new DatabaseHelper on each call and returns a database that the caller must close.
	 * It also sets loginUserId to the userId saved in the state preferences, else the logged-in
	 * entity's id, else demo_user. Any exception is swallowed, and whatever database was obtained
	 * is returned, which may be null.
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase database = null;
		try {
			DatabaseHelper helper = new DatabaseHelper(context);
			database = helper.getReadableDatabase();

			mState = context.getSharedPreferences("state", Context.MODE_PRIVATE);
			loginUserId = mState.getString("userId", "");
			if (!StringUtil.isNotEmpty(loginUserId)) {
				if (StringUtil.isNotEmpty(BodyBuildingUtil.mLoginEntity
						.getUserId())) {
					loginUserId = BodyBuildingUtil.mLoginEntity.getUserId();
				} else {
					loginUserId = "demo_user";
				}

			}
		} catch (Exception e) {
		}

		return database;
	}
	String loginUserId;


	/**
	 * 将未同步的坐标点标记为已同步到服务器
	 * 
	 * @param user_id
	 * @return
	 */
	public synchronized boolean getUpdateSync_to_server(String user_id) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		try {
			// Only the user's unsynced rows change, so a second run has no further effect; the
			// result is true even when no row matched.
			String sql = "update GPSPositionInfo set sync_to_server=1 where _user_id=? and sync_to_server=0";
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

	/**
	 * 删除尚未同步到服务器的坐标点.
	 * 
	 * @param user_id
	 *            the user_id
	 * @return true, if delete
	 */
	public synchronized boolean delete(String user_id) {
		SQLiteDatabase database = getConnection();
		boolean flag = false;
		try {
			database.delete("GPSPositionInfo",
					"_user_id=? and sync_to_server=0", new String[] { user_id });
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

	public void insertGPSLineAndPositions(List<GPSPositionModule> list, String user_Id,
			GPSRouteHisInfo gpsLine,String pointId,String fromFlag,boolean asyc_toService) {
		SQLiteDatabase database = getConnection();
		database.beginTransaction(); // 开始事务
		try {
			SimpleDateFormat sdf18 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// With a null gpsLine nothing is inserted, but the empty transaction is still
			// committed.
			if (gpsLine != null) {
				// Values are positional, so their order must match the table's columns: the login
				// user from getConnection, the track fields, pointId and fromFlag as empty strings
				// when empty, the sync flag as 1 or 0, then the finish timestamp.
				database.execSQL("INSERT INTO GPSLineInfo VALUES(null,?, ?, ? , ? , ? , ? ,? , ? ,?,?,?,?,?,?)",
						new Object[] {
								loginUserId,
								gpsLine.getGps_Id(),
								gpsLine.getType(),
								gpsLine.getFinishDate(),
								gpsLine.getFinishTime(),
								gpsLine.getMileage(),
								gpsLine.getSportDuration(),
								gpsLine.getKcal(),
								gpsLine.getShare_1(),
								gpsLine.getShare_2(),
								(StringUtil.isNotEmpty(pointId)?pointId:""),
								(StringUtil.isNotEmpty(fromFlag)?fromFlag:""),
								(asyc_toService?1:0),
										gpsLine.getFinishTimestamp() });
				if(Constants.IsShowLog){
					Log.d("DBManager", "GPS轨迹存放在本地数据库成功");
				}
				if (list != null&&list.size()>0) {
					// Each point is tied to its track by gpsLine's id; a pause point stores 1 and
					// any other point an empty string, and every row gets the current time
					// formatted by sdf18.
					for (GPSPositionModule module : list) {
						database.execSQL(
								"INSERT INTO GPSPositionInfo VALUES(null,?, ?, ? , ? , ? , ? ,? , ? ,?)",
								new Object[] {
										gpsLine.getGps_Id(),
										(StringUtil.isNotEmpty(module.getTs())?module.getTs():""),
										module.getLat(),
										module.getLng(),
										(module.isPauseP() ? "1":""),
										(StringUtil.isNotEmpty(module.getKm())?module.getKm():""),
										(StringUtil.isNotEmpty(module.getT())?module.getT():""),
										module.getSp(), sdf18.format(new Date()) });
					}
				}
				if(Constants.IsShowLog){
					Log.d("DBManager", "GPS坐标点存放在本地数据库成功");
				}
			}
			database.setTransactionSuccessful(); //设置事务处理状态成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction(); //处理完成
			if (database != null) {
				database.close();
			}
		}
	}
	
	public List<GPSPositionModule> getGPSLinePositions(String gps_id){
		SQLiteDatabase database = getConnection();
		List<GPSPositionModule> list = new ArrayList<GPSPositionModule>();
		Cursor cursor = null;
		try {
			String sql = "select ts, lat,lng,pauseP,km,t,sp from GPSPositionInfo where gps_Id=?";
			cursor = database.rawQuery(sql, new String[] { gps_id });
			while (cursor.moveToNext()) {
				GPSPositionModule module = new GPSPositionModule();
				module.setTs((cursor.getString(0)));
				module.setLat(cursor.getString(1));
				module.setLng(cursor.getString(2));
				// Only a stored 1 reads back as paused, which matches how the insert writes the
				// flag.
				module.setPauseP((cursor.getString(3).equals("1")));
				module.setKm(cursor.getString(4));
				module.setT(cursor.getString(5));
				module.setSp(cursor.getString(6));
				list.add(module);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}
	
	public boolean updateGPSids(String oldgps_id,String newgps_id){
		SQLiteDatabase database = getConnection();
		database.beginTransaction(); // 开始事务
		boolean flag = false;
		try {
			// Both tables move to the new id inside one transaction, so points stay tied to their
			// track, and the track row is also marked synced. The result is true once both updates
			// ran, even if no row had the old id.
			String sql = "update GPSLineInfo set sync_to_server=1,gps_Id =? where gps_Id=?";
			database.execSQL(sql, new Object[] { newgps_id, oldgps_id });
			String sql1 = "update GPSPositionInfo set gps_Id =? where gps_Id=?";
			database.execSQL(sql1, new Object[] { newgps_id, oldgps_id });
			flag = true;
			database.setTransactionSuccessful(); //设置事务处理状态成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			database.endTransaction(); //处理完成
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}


}
