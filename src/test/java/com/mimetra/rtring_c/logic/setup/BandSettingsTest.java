/*
 * Exercises the alarm, goal and long-sit screens against one bound band and canned server replies.
 * setUp gives every test a logged-in user 42 with height 170 and weight 65, plus a local user
 * entity tied to band-1 and a bound device, so each screen has a band to write to. After a change,
 * each test waits for the band write through written() and compares it with the server request and
 * reply. The last test checks that out-of-range values are stopped before any request is sent.
 */
package com.mimetra.rtring_c.logic.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.mimetra.android.bluetoothlegatt.BLEProvider;
import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.rtring.buiness.logic.dto.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

/** Each band setting goes to the server and, with its answer, to the bound band. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {
	TestBackend backend;
	/**
	 * Local user entity shared with the screens; tests seed its stored alarm list, goal and
	 * long-sit values before starting a screen.
	 */
	UserEntity user;
	/**
	 * Band provider that records every device info written to it.
	 */
	BLEProvider band;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		// Height and weight feed the goal screen's calorie estimate.
		BodyBuildingUtil.mLoginEntity.setHeight("170");
		BodyBuildingUtil.mLoginEntity.setWeight("65");
		BodyBuildingApplication app = BodyBuildingApplication.getInstance(null);
		user = app.getLocalUserInfoProvider();
		user.setLast_sync_device_id("band-1");
		band = app.getCurrentHandlerProvider();
		band.boundDevice(app, "AA:BB:CC:DD:EE:FF");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/**
	 * Waits until the band has at least one write and returns the most recent one.
	 */
	LPDeviceInfo written() throws Exception {
		TestBackend.await(() -> !band.getWrittenDeviceInfo().isEmpty());
		return band.getWrittenDeviceInfo().get(band.getWrittenDeviceInfo().size() - 1);
	}

	@Test
	public void switchingAnAlarmOffSendsTheListAndWritesTheAnswerToTheBand() throws Exception {
		user.setAlarm_list("[{\"alarmTime\":25200,\"repeat\":62,\"valid\":1}]");
		backend.reply(5207, "{\"dataFromServer\":{\"data\":[{\"alarmTime\":\"25200\",\"repeat\":\"62\",\"valid\":\"0\"}]}}");
		AlarmActivity screen = Robolectric.setupActivity(AlarmActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.alarm_activity_list_view);
		View row = list.getAdapter().getView(0, null, list);
		// 25200 seconds from midnight shows as 07:00, and repeat 62 shows as the workday text.
		assertEquals("07:00", ((TextView) row.findViewById(R.id.alarm_item_time)).getText().toString());
		assertEquals(screen.getString(R.string.alarm_desc_workday), ((TextView) row.findViewById(R.id.alarm_item_day_text)).getText().toString());

		// Switching the alarm off sends it with valid 0, and the band gets valid 0 from the reply.
		row.findViewById(R.id.alarm_item_switch_checkbox).performClick();
		LPDeviceInfo info = written();
		assertEquals("[{\"alarmTime\":25200,\"repeat\":62,\"valid\":0}]", backend.last("5207").param("alarmList"));
		assertEquals(0, info.alarms.get(0).getValid());
		assertEquals(25200, info.alarms.get(0).getAlarmTime());
	}

	@Test
	public void goalShowsKcalFromHeightAndWeightAndWritesTheSavedGoal() throws Exception {
		user.setPlay_calory("7300");
		backend.reply(5208, "{\"dataFromServer\":{\"goal\":\"8000\"}}");
		GoalActivity screen = Robolectric.setupActivity(GoalActivity.class);
		TextView steps = (TextView) screen.findViewById(R.id.goal_setting_steps);
		// The stored value 7300 appears on the screen as 7000 steps.
		assertEquals("7000", steps.getText().toString());
		// 7000 steps of (170 - 132) / 0.54 cm are 4.93 km; at 65 kg that is 4.93 * 65 * 1.25 kcal.
		assertEquals("400", ((TextView) screen.findViewById(R.id.goal_setting_calory)).getText().toString());

		screen.findViewById(R.id.goal_setting_saveBtn).performClick();
		// The band gets 8000 from the server's reply, and the user entity and the label take it
		// too, while the request carried the 7000 shown before saving.
		assertEquals(8000, written().stepGoal);
		assertEquals("7000", backend.last("5208").param("goal"));
		assertEquals("8000", user.getPlay_calory());
		assertEquals("8000", steps.getText().toString());
	}

	@Test
	public void longSitSwitchedOffSendsANegativeIntervalAndWritesTheWindow() throws Exception {
		// long_sit_time holds a start and an end in seconds from midnight, 32400 and 64800, shown
		// as 09:00 and 18:00.
		user.setLong_sit("3600");
		user.setLong_sit_time("32400-64800");
		backend.reply(5209, "{\"dataFromServer\":{\"long_sit\":\"-3600\",\"long_sit_time\":\"32400-64800\"}}");
		LongSitActivity screen = Robolectric.setupActivity(LongSitActivity.class);
		assertEquals("09:00", ((TextView) screen.findViewById(R.id.long_sit_start_time)).getText().toString());
		assertEquals("18:00", ((TextView) screen.findViewById(R.id.long_sit_end_time)).getText().toString());

		screen.findViewById(R.id.longsit_switch_checkbox).performClick();
		LPDeviceInfo info = written();
		// Switching off sends the interval negated, 3600 becoming -3600, while the time window is
		// sent unchanged.
		assertEquals("-3600", backend.last("5209").param("long_sit"));
		assertEquals("32400-64800", backend.last("5209").param("long_sit_time"));
		assertEquals(-3600, info.longSitInterval);
		assertEquals(32400, info.longSitStart);
		assertEquals(64800, info.longSitEnd);
		// The time window row is hidden once the reminder is off.
		assertTrue(screen.findViewById(R.id.longsit_time_ll).getVisibility() != View.VISIBLE);
	}

	@Test
	public void longSitStoredOffOpensWithItsTimeWindowHidden() {
		// A negative stored interval is read as off, so the window row starts out GONE.
		user.setLong_sit("-3600");
		LongSitActivity screen = Robolectric.setupActivity(LongSitActivity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.longsit_time_ll).getVisibility());
	}

	@Test
	public void goalsUnderTwoThousandAndLongSitWindowsThatEndFirstAreRefused() throws Exception {
		user.setPlay_calory("6000");
		GoalActivity goal = Robolectric.setupActivity(GoalActivity.class);
		((SeekBar) goal.findViewById(R.id.goal_setting_seekbar)).setProgress(1000);
		assertEquals("2000", ((TextView) goal.findViewById(R.id.goal_setting_steps)).getText().toString());

		user.setLong_sit("3600");
		user.setLong_sit_time("32400-64800");
		LongSitActivity longSit = Robolectric.setupActivity(LongSitActivity.class);
		longSit.findViewById(R.id.long_sit_start_time_linear).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TimePicker) popup.findViewById(R.id.long_sit_time_dialog_timepicker)).setHour(19);
		popup.findViewById(R.id.long_sit_time_dialog_savebtn).performClick();
		assertEquals("19:00", ((TextView) longSit.findViewById(R.id.long_sit_start_time)).getText().toString());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(backend.last("5209"));
	}
}
