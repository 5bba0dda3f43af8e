/*
 * Opens the alarm screen with one stored alarm and a bound band, edits that alarm's time and days
 * in its popup, and saves. It checks that the edited list is sent in the 5207 request. It also
 * checks that the band receives the server's reply, not the edited values.
 */
package com.mimetra.rtring_c.logic.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;

/** Editing an alarm in its window sends the new list and writes the answer to the band. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditTest {
	TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	@Test
	public void editedTimeAndDaysGoToTheServerAndItsAnswerToTheBand() throws Exception {
		// The application instance holds the local user and the band provider that the alarm
		// screen reads, so both are set up before the screen starts.
		BodyBuildingApplication app = BodyBuildingApplication.getInstance(null);
		UserEntity user = app.getLocalUserInfoProvider();
		user.setLast_sync_device_id("band-1");
		user.setAlarm_list("[{\"alarmTime\":25200,\"repeat\":62,\"valid\":1}]");
		final BLEProvider band = app.getCurrentHandlerProvider();
		// A bound device plus the last synced device id give the screen a band to write to;
		// getWrittenDeviceInfo records each write.
		band.boundDevice(app, "AA:BB:CC:DD:EE:FF");
		// The reply differs from the edit (repeat 65, not 124), which lets the test tell the
		// server's answer apart from the sent list on the band.
		backend.reply(5207, "{\"dataFromServer\":{\"data\":[{\"alarmTime\":\"30600\",\"repeat\":\"65\",\"valid\":\"1\"}]}}");

		AlarmActivity screen = Robolectric.setupActivity(AlarmActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.alarm_activity_list_view);
		list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_item_setting_clickableLL).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TimePicker picker = (TimePicker) popup.findViewById(R.id.alarm_change_alarm_dialog_timepicker);
		// The stored alarmTime 25200 is seconds from midnight, so the picker opens at hour 7.
		assertEquals(7, (int) picker.getCurrentHour());
		picker.setCurrentHour(8);
		picker.setCurrentMinute(30);
		((CheckBox) popup.findViewById(R.id.alarm_change_alarm_dialog_monday)).setChecked(false);
		((CheckBox) popup.findViewById(R.id.alarm_change_alarm_dialog_saturday)).setChecked(true);
		// Counting earlier writes lets the wait below detect the write caused by the save.
		int before = band.getWrittenDeviceInfo().size();
		popup.findViewById(R.id.alarm_change_alarm_dialog_savebtn).performClick();

		TestBackend.await(() -> band.getWrittenDeviceInfo().size() > before);
		// 8:30 becomes 8 × 3600 + 30 × 60 = 30600 seconds, and the day mask 62 with Monday off and
		// Saturday on is sent as 124.
		assertEquals("[{\"alarmTime\":30600,\"repeat\":124,\"valid\":1}]", backend.last("5207").param("alarmList"));
		LPDeviceInfo info = band.getWrittenDeviceInfo().get(band.getWrittenDeviceInfo().size() - 1);
		assertEquals(30600, info.alarms.get(0).getAlarmTime());
		assertEquals(65, info.alarms.get(0).getRepeat());
	}
}
