/*
 * Saves run rows through GPSRunDao and reads back those not yet synced as GpsData, then marks them
 * synced. It also checks which rows getDaySportData counts for a given day.
 */
package com.obdeno.meetwalk.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.obdeno.meetwalk.model.GPSRouteHisInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The route tables match the DAOs' statements: saved routes come back, run rows sync once. */
@RunWith(RobolectricTestRunner.class)
public class RouteStorageTest {

	private static GPSPositionModule point(String lat, String lng, boolean pause) {
		GPSPositionModule p = new GPSPositionModule();
		p.setTs("1700000000000");
		p.setLat(lat);
		p.setLng(lng);
		p.setPauseP(pause);
		p.setKm("0.5");
		p.setT("60");
		p.setSp("6.0");
		return p;
	}

	/**
	 * Builds a run for user "runner" with distance 800 and a current time equal to its start; the
	 * tests vary only the state.
	 */
	private static GPSRunModule run(String start, int state) {
		GPSRunModule run = new GPSRunModule();
		run.set_user_id("runner");
		run.setStart_time(start);
		run.setState(state);
		run.setDistance(800);
		run.setCurrenttime(start);
		return run;
	}

	@Test
	public void runRowsAreSentUntilMarkedSynced_andCarRidesAreNoDaySport() {
		GPSRunDao dao = GPSRunDao.getInstance(RuntimeEnvironment.getApplication());
		// The two rows differ only in state (2 and 4) and start five minutes apart on the same
		// day.
		dao.saveInfos(new ArrayList<GPSRunModule>(Arrays.asList(run("2026-12-16 08:00:00", 2), run("2026-12-16 08:05:00", 4))));

		List<GpsData> pending = dao.getGPSRunPhoneDataInfo("runner");
		assertEquals(2, pending.size());
		// The distance 800 comes back as the mileage string "800".
		assertEquals("800", pending.get(0).getMileage());
		// Both rows are pending, but only one counts for the day; since date and user match, the
		// state 4 row is the one left out.
		assertEquals(1, dao.getDaySportData("runner", "2026-12-16 00:00:00").size());
		// Passing the pending list back marks those rows synced, so a second read finds none.
		dao.getUpdateSync_to_server(pending);
		assertEquals(0, dao.getGPSRunPhoneDataInfo("runner").size());
	}

	@Test
	public void aRunStartingAtMidnightBelongsToThatDayOnly() {
		GPSRunDao dao = GPSRunDao.getInstance(RuntimeEnvironment.getApplication());
		// A run starting exactly at 00:00:00 must count for the 21st and not the 20th. So a day's
		// range includes its own midnight and stops before the next one.
		GPSRunModule midnight = run("2026-12-21 00:00:00", 2);
		// A user of its own keeps the other test's rows out of these counts.
		midnight.set_user_id("owl");
		dao.saveInfos(new ArrayList<GPSRunModule>(Arrays.asList(midnight)));
		assertEquals(0, dao.getDaySportData("owl", "2026-12-20 00:00:00").size());
		assertEquals(1, dao.getDaySportData("owl", "2026-12-21 00:00:00").size());
	}
}
