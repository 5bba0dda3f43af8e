/*
 * Covers the band screen and the step history screen against the test backend, with user 42 logged
 * in through BodyBuildingUtil before each test. The band tests bind a device, show its details and
 * confirm unbinding through request type 5203. A true returnValue clears the band and the saved
 * sync device and finishes the screen; a false one keeps both and shows a toast. The history tests
 * check that request type 5304 fills the totals and chart and that the month tab asks again with
 * another time_type. Without a network, the screen shows today's local steps instead.
 */
package com.mimetra.rtring_c.logic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.mimetra.android.bluetoothlegatt.BLEProvider;
import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.widget.HomeDiagram;
import com.obdeno.meetwalk.db.DBManager;
import com.rtring.buiness.logic.dto.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BraceletAndHistoryTest {
	TestBackend backend;
	BodyBuildingApplication app;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// mLoginEntity is static, so each test sets it again.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setSex("1");
		// The application object is the context for the band and preference calls below.
		app = BodyBuildingApplication.getInstance(null);
	}

	@After
	public void tearDown() {
		// Each test starts a TestBackend, so its server is stopped after each test.
		backend.server.stop();
	}

	@Test
	public void braceletShowsTheBandAndUnbindsItWhenTheServerAgrees() throws Exception {
		UserEntity user = app.getLocalUserInfoProvider();
		user.setLast_sync_device_id("band-1");
		// The user, with its sync device id, is saved to preferences. The final assertion reads
		// the cleared value back from there.
		PreferencesToolkits.setLocalUserInfo(app, user);
		BLEProvider band = app.getCurrentHandlerProvider();
		// Binds the MAC address that the screen shows and that unbinding clears.
		band.boundDevice(app, "AA:BB:CC:DD:EE:FF");
		LPDeviceInfo info = new LPDeviceInfo();
		info.version = "1.2";
		info.battery = 80;
		// The version and battery saved here appear on the firmware and battery lines.
		PreferencesToolkits.updateLocalDeviceInfo(app, info);
		backend.reply(5203, "{\"dataFromServer\":{\"returnValue\":\"true\"}}");

		final OwnBraceletActivity screen = Robolectric.setupActivity(OwnBraceletActivity.class);
		// All the state above is set before setupActivity, and the screen shows it once opened.
		assertEquals("MAC 地址：AA:BB:CC:DD:EE:FF", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());
		assertEquals("固件版本：1.2", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
		assertEquals("电量：80", ((TextView) screen.findViewById(R.id.textView7)).getText().toString());
		screen.findViewById(R.id.help_linear).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.bracelet_info_linear).performClick();
		assertEquals(DeviceInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// button2 asks for confirmation first, and pressing the dialog's ok sends the unbind
		// request.
		screen.findViewById(R.id.button2).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok).performClick();
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("42", backend.last("5203").param("user_id"));
		// On success, the in-memory user's sync id becomes null, while the saved copy holds an
		// empty string.
		assertNull(band.getCurrentDeviceMac());
		assertNull(user.getLast_sync_device_id());
		assertEquals("", PreferencesToolkits.getLocalUserInfo(app).getLast_sync_device_id());
	}

	@Test
	public void unbindRefusedByTheServerKeepsTheBand() throws Exception {
		// Here the sync id is set only on the in-memory user, and it must survive the refused
		// unbind.
		app.getLocalUserInfoProvider().setLast_sync_device_id("band-1");
		BLEProvider band = app.getCurrentHandlerProvider();
		band.boundDevice(app, "AA:BB:CC:DD:EE:FF");
		backend.reply(5203, "{\"dataFromServer\":{\"returnValue\":\"false\"}}");
		OwnBraceletActivity screen = Robolectric.setupActivity(OwnBraceletActivity.class);
		screen.findViewById(R.id.button2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		TestBackend.await(() -> ShadowToast.getLatestToast() != null);
		// A false returnValue shows the unbound-failed toast and leaves the screen open.
		assertEquals(screen.getString(R.string.debug_device_unbound_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("AA:BB:CC:DD:EE:FF", band.getCurrentDeviceMac());
		assertEquals("band-1", app.getLocalUserInfoProvider().getLast_sync_device_id());
	}

	@Test
	public void historyDrawsEachPeriodFromTheServer() throws Exception {
		// Walk and run figures are summed: 3000 + 9000 steps gives 12000, shown as 1.2万, and 100.5
		// + 50 kcal gives 150.5.
		backend.reply(5304, "{\"walk_steps\":\"3000\",\"run_steps\":\"9000\",\"walk_kcal\":\"100.5\",\"run_kcal\":\"50\",\"showDate\":\"2026/12\","
				+ "\"list\":[{\"datetime\":\"2026-12-01\",\"walk_steps\":\"3000\",\"run_steps\":\"9000\",\"walk_kcal\":\"100.5\",\"run_kcal\":\"50\"}]}");
		final HistoryActivity screen = Robolectric.setupActivity(HistoryActivity.class);
		final TextView steps = (TextView) screen.findViewById(R.id.chart_line_steps);
		// The steps text is empty until the reply has been drawn, so the test waits for it.
		TestBackend.await(() -> steps.getText().length() > 0);
		// The screen opens on time_type 1.
		assertEquals("1", backend.last("5304").param("time_type"));
		assertEquals("1.2万", steps.getText().toString());
		assertEquals("150.5", ((TextView) screen.findViewById(R.id.chart_bar_steps)).getText().toString());
		assertEquals("1.2万", ((TextView) screen.findViewById(R.id.tv_1th)).getText().toString());
		// The chart is added as a HomeDiagram, the first child of the linear container.
		assertTrue(((ViewGroup) screen.findViewById(R.id.linear)).getChildAt(0) instanceof HomeDiagram);

		// The month tab sends the request again with time_type 3.
		screen.findViewById(R.id.step_history_line_month).performClick();
		TestBackend.await(() -> "3".equals(backend.last("5304").param("time_type")));
		assertEquals("3", backend.last("5304").param("time_type"));
	}

	@Test
	public void historyWithoutNetworkShowsTodayFromTheLocalSteps() throws Exception {
		// 1200 steps are stored locally for the current time. These are the only steps the offline
		// screen can show.
		new DBManager(app).addSteps(System.currentTimeMillis(), 1200);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen takes its figures from the local database.
		shadowOf(cm).setActiveNetworkInfo(null);
		final HistoryActivity screen = Robolectric.setupActivity(HistoryActivity.class);
		final TextView steps = (TextView) screen.findViewById(R.id.chart_line_steps);
		TestBackend.await(() -> steps.getText().length() > 0);
		assertEquals("1200", steps.getText().toString());
		// The right-hand tag shows today's date as year/month/day.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), ((TextView) screen.findViewById(R.id.top_line_tag_right)).getText().toString());
		// No request reached the server.
		assertTrue(backend.server.requests.isEmpty());
	}
}
