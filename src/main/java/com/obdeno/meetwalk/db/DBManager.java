package com.obdeno.meetwalk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps StepService counts, kept in 5-minute slots (PhoneStepInfo). A slot row is marked
 * uploaded once 6025 has sent it; steps counted later in the same slot start a new row. Each call
 * opens the database and closes it again.
 */
public class DBManager {
	private DatabaseHelper helper;

	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** Adds steps to the slot that holds millis. */
	public synchronized void addSteps(long millis, int steps) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String slot = TimeHelp.slotStart(millis);
		Cursor c = db.rawQuery("select _id from PhoneStepInfo where start_time=? and upload=0", new String[] { slot });
		if (c.moveToFirst()) {
			db.execSQL("update PhoneStepInfo set steps=steps+? where _id=?", new Object[] { steps, c.getInt(0) });
		} else {
			db.execSQL("insert into PhoneStepInfo(start_time,steps,sport_type) values(?,?,'1')", new Object[] { slot, steps });
		}
		c.close();
		helper.close();
	}

	/** Today's steps up to time that are not uploaded yet. */
	public int query5MinuteStep(String time) {
		return queryDayStep(time, false);
	}

	/** Today's steps up to time: all of them, or only those not uploaded yet. */
	public int queryDayStep(String time, boolean all) {
		Cursor c = helper.getReadableDatabase().rawQuery("select sum(steps) from PhoneStepInfo where start_time>=? and start_time<=?"
				+ (all ? "" : " and upload=0"), new String[] { time.substring(0, 10), time });
		int steps = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		helper.close();
		return steps;
	}

	/** The slots not uploaded yet, up to time, oldest first. */
	public List<PhoneData> query5MinuteStepService(String time) {
		return phoneData("select _id,start_time,steps,sport_type from PhoneStepInfo where upload=0 and start_time<=?"
				+ " order by start_time", time);
	}

	/** The slots of the day that starts at dayStart, one row per slot. */
	public List<PhoneData> queryDay5MinuteStepService(String dayStart) {
		return phoneData("select min(_id),start_time,sum(steps),sport_type from PhoneStepInfo where substr(start_time,1,10)=?"
				+ " group by start_time order by start_time", dayStart.substring(0, 10));
	}

	private List<PhoneData> phoneData(String sql, String arg) {
		List<PhoneData> list = new ArrayList<PhoneData>();
		Cursor c = helper.getReadableDatabase().rawQuery(sql, new String[] { arg });
		while (c.moveToNext()) {
			PhoneData data = new PhoneData();
			data.setId(c.getInt(0));
			data.setStartTime(c.getString(1));
			data.setSteps(c.getInt(2) + "");
			data.setSportType(c.getString(3));
			list.add(data);
		}
		c.close();
		helper.close();
		return list;
	}

	/** The slots of the day that holds time. */
	public List<StepsBean> queryOrderByDay(String time) {
		return steps("start_time", time.substring(0, 10), 0);
	}

	/** The last 7 days, one entry a day. */
	public List<StepsBean> queryOrderByWeek() {
		return steps("substr(start_time,1,10)", TimeHelp.getCurrent().substring(0, 10), 6);
	}

	/** The last 30 days, one entry a day. */
	public List<StepsBean> queryOrderByMonth() {
		return steps("substr(start_time,1,10)", TimeHelp.getCurrent().substring(0, 10), 29);
	}

	private List<StepsBean> steps(String group, String day, int daysBefore) {
		List<StepsBean> list = new ArrayList<StepsBean>();
		Cursor c = helper.getReadableDatabase().rawQuery("select " + group + ",sum(steps) from PhoneStepInfo"
				+ " where substr(start_time,1,10)>=date(?,?) and substr(start_time,1,10)<=? group by " + group
				+ " order by " + group, new String[] { day, "-" + daysBefore + " day", day });
		while (c.moveToNext()) {
			StepsBean bean = new StepsBean();
			bean.setDate(c.getString(0));
			bean.setSteps(c.getInt(1));
			list.add(bean);
		}
		c.close();
		helper.close();
		return list;
	}

	/** Marks the sent slots as uploaded. */
	public void updateValue(List<PhoneData> sent) {
		for (PhoneData data : sent) {
			updateAfterHandLoopUpload(data.getId());
		}
	}

	/** Marks one slot as uploaded, so that later steps of that slot are counted in a new row. */
	public void updateAfterHandLoopUpload(int id) {
		helper.getWritableDatabase().execSQL("update PhoneStepInfo set upload=1 where _id=?", new Object[] { id });
		helper.close();
	}
}
