package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.OfflineImages;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.club.ClubIndexActivity;
import com.ixlavik.bodybuilding.activity.match.CzMatchActivity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexPBLActivity;
import com.ixlavik.bodybuilding.activity.train.CzTrainMainActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesIndexActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.view.PullToZoomListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.GPSRunDao;
import com.obdeno.meetwalk.db.GPSRunModule;
import com.obdeno.meetwalk.gsensor.StepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Find screen uploads the unsent steps and GPS runs with 6025, and its entry grid opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class FindGridAndUploadTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		backend.reply(1021, "{\"showFocusList\":[],\"sportEntityList\":[]}")
				.reply(6025, "{\"success\":true,\"dataFromServer\":{\"returnValue\":{\"rank_no\":\"5\",\"user_num\":\"100\",\"steps\":\"5000\",\"mileage\":\"3.5\"}}}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
				Robolectric.buildService(StepService.class).create().get().onBind(new Intent()));
		OfflineImages.start();
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void stepsAndRunsAreUploaded_andTheGridOpensVenuesActivitiesClubsMatchAndTraining() throws Exception {
		new DBManager(RuntimeEnvironment.getApplication()).addSteps(System.currentTimeMillis() - 60000, 123);
		GPSRunModule run = new GPSRunModule();
		run.set_user_id("42");
		run.setStart_time("2026-12-16 08:00:00");
		run.setCurrenttime("2026-12-16 08:30:00");
		run.setDistance(3200);
		run.setState(1);
		GPSRunDao.getInstance(RuntimeEnvironment.getApplication()).saveInfos(run);

		final FindActivity find = Robolectric.setupActivity(FindActivity.class);
		TestBackend.await(() -> "5th of 100".equals(((TextView) find.findViewById(R.id.main_find_stop_step_hour_text)).getText().toString()));
		String phoneData = backend.last("6025").param("phoneData");
		String gpsData = backend.last("6025").param("gpsData");
		assertTrue(phoneData, phoneData.contains("\"steps\":\"123\""));
		assertTrue(gpsData, gpsData.contains("\"mileage\":\"3200\"") && gpsData.contains("\"startTime\":\"2026-12-16 08:00:00\""));

		PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		View grid = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		int[] entries = {R.id.find_fragment3_top_venue, R.id.find_fragment3_top_sport, R.id.find_fragment3_top_club,
				R.id.dynamic_icon_1, R.id.dynamic_icon_2};
		Class<?>[] screens = {VenuesIndexActivity.class, SportIndexPBLActivity.class, ClubIndexActivity.class,
				CzMatchActivity.class, CzTrainMainActivity.class};
		for (int i = 0; i < entries.length; i++) {
			grid.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
