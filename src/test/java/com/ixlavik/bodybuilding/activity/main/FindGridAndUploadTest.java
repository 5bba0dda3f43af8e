/*
 * Robolectric tests of the Find screen, run against a TestBackend that answers each request type
 * with queued JSON. setUp queues the topic and upload replies, signs in user 42 and binds a
 * created StepService. The first test seeds one step row and one GPS run in the local database,
 * then checks what the 6025 request carries and where the grid entries lead. The other tests go
 * through tiles(), open() and tapFirstRow(): start Find, tap a tile, start the list it opens, and
 * tap its first row to reach a detail screen.
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.OfflineImages;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsDetailActivity;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsIndexActivity;
import com.ixlavik.bodybuilding.activity.club.ClubIndexActivity;
import com.ixlavik.bodybuilding.activity.match.CzMatchActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexByDetailedActivity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The Find screen uploads the unsent steps and GPS runs with 6025, its entry grid opens its screens, and
 * its mood and meet-sport tiles open the lists whose rows open their details.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGridAndUploadTest {
	/**
	 * Created in setUp for each test and stopped in tearDown; reply() returns the backend, so
	 * replies can be chained.
	 */
	private TestBackend backend;
	/** The Find screen that tiles() started. */
	private FindActivity find;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// The 1021 reply lists four topics h1 to h4 in order, so topic tile i later expects hotId
		// "h"+i and shows the i-th label. In the 6025 reply, rank_no 5 and user_num 100 are what
		// the first test waits to see rendered as "5th of 100".
		backend.reply(1021, "{\"showFocusList\":[{\"hotId\":\"h1\",\"label\":\"晨跑\"},{\"hotId\":\"h2\",\"label\":\"健身\"},"
				+ "{\"hotId\":\"h3\",\"label\":\"游泳\"},{\"hotId\":\"h4\",\"label\":\"跳绳\"}],\"sportEntityList\":[]}")
				.reply(6025, "{\"success\":true,\"dataFromServer\":{\"returnValue\":{\"rank_no\":\"5\",\"user_num\":\"100\",\"steps\":\"5000\",\"mileage\":\"3.5\"}}}");
		// The login entity is a static field, so each test replaces it; user 42 matches the user
		// id given to the seeded GPS run.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		// Registers the binder of a created StepService for that component, so the screen's
		// bindService call gets this binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
				Robolectric.buildService(StepService.class).create().get().onBind(new Intent()));
		OfflineImages.start();
	}

	@After
	public void tearDown() throws Exception {
		// Outstanding app replies are settled before the server stops. Destroying the ImageLoader
		// singleton lets the next setup start with an uninitialised loader.
		AppReplies.settle();
		backend.server.stop();
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void stepsAndRunsAreUploaded_andTheGridOpensVenuesActivitiesClubsMatchAndTraining() throws Exception {
		// One step row of 123 steps, dated a minute in the past; the test later expects
		// "steps":"123" in the uploaded phoneData.
		new DBManager(RuntimeEnvironment.getApplication()).addSteps(System.currentTimeMillis() - 60000, 123);
		GPSRunModule run = new GPSRunModule();
		run.set_user_id("42");
		run.setStart_time("2026-12-16 08:00:00");
		run.setCurrenttime("2026-12-16 08:30:00");
		// The distance 3200 comes back as "mileage":"3200" in gpsData, and the start time comes
		// back as startTime.
		run.setDistance(3200);
		run.setState(1);
		GPSRunDao.getInstance(RuntimeEnvironment.getApplication()).saveInfos(run);

		// This local variable hides the field, which only tiles() sets.
		final FindActivity find = Robolectric.setupActivity(FindActivity.class);
		// The rank text appears only after the 6025 reply is handled, so after this wait
		// last("6025") holds the upload request.
		TestBackend.await(() -> "5th of 100".equals(((TextView) find.findViewById(R.id.main_find_stop_step_hour_text)).getText().toString()));
		String phoneData = backend.last("6025").param("phoneData");
		String gpsData = backend.last("6025").param("gpsData");
		assertTrue(phoneData, phoneData.contains("\"steps\":\"123\""));
		assertTrue(gpsData, gpsData.contains("\"mileage\":\"3200\"") && gpsData.contains("\"startTime\":\"2026-12-16 08:00:00\""));

		PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		// Unwrapping the HeaderViewListAdapter skips the list header, so position 0 is the first
		// data row, which holds the grid.
		View grid = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		// Parallel arrays: tapping entries[i] must start screens[i].
		int[] entries = {R.id.find_fragment3_top_venue, R.id.find_fragment3_top_sport, R.id.find_fragment3_top_club,
				R.id.dynamic_icon_1, R.id.dynamic_icon_2};
		Class<?>[] screens = {VenuesIndexActivity.class, SportIndexPBLActivity.class, ClubIndexActivity.class,
				CzMatchActivity.class, CzTrainMainActivity.class};
		for (int i = 0; i < entries.length; i++) {
			grid.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// tap it just made.
			assertEquals(screens[i].getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Starts Find and gives the row of its mood and meet-sport tiles, once the four mood topics are in. */
	private View tiles() throws Exception {
		// Stored in the field so that open() can read the started intent from this screen.
		find = Robolectric.setupActivity(FindActivity.class);
		final PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row 1 holds the tiles. The wait ends when the fourth mood tile's second child shows the
		// fourth topic label, which proves the 1021 reply has been applied.
		TestBackend.await(() -> "跳绳".equals(((TextView) ((ViewGroup) rows.getView(1, null, list)
				.findViewById(R.id.find_fragment3_showmood4)).getChildAt(1)).getText().toString()));
		// A fresh row view is built after the wait so the labels are bound to the loaded topics.
		return rows.getView(1, null, list);
	}

	/** Taps the tile and starts the screen it opens. */
	private Activity open(View tiles, int tile, Class<? extends Activity> screen) {
		tiles.findViewById(tile).performClick();
		Intent opened = shadowOf(find).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		// The list screen is built with the very intent that was started, so its extras reach the
		// screen.
		return Robolectric.buildActivity(screen, opened).setup().get();
	}

	/** Taps the list's first row once it shows row, and gives the screen that the tap opens. */
	private static Intent tapFirstRow(final Activity index, String row) throws Exception {
		final ListView list = (ListView) index.findViewById(R.id.index_list);
		// The count includes one leading and one trailing row around the items; the paging check
		// below shows 11 moods giving 13 rows. So a count above 2 means at least one item has
		// arrived, and position 1 is the first item.
		TestBackend.await(() -> list.getCount() > 2);
		assertEquals(row, ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		list.performItemClick(null, 1, 1);
		// The detail screen starts only after the detail request is answered. peek waits without
		// removing the intent, and get then takes it.
		TestBackend.await(() -> shadowOf(index).peekNextStartedActivity() != null);
		return shadowOf(index).getNextStartedActivity();
	}

	/** A page of n moods of topic i, its first one "s" + i. */
	private static String moods(int i, int n) {
		// Ids are "s"+(i+10k); for example, moods(4, 1) gives a single mood s4 with topic "话题4".
		// Each row reads nickname, "：", then the topic.
		StringBuilder json = new StringBuilder("{\"showEntityList\":[");
		for (int k = 0; k < n; k++) {
			json.append(k > 0 ? "," : "").append("{\"showId\":\"s").append(i + k * 10).append("\",\"nickName\":\"小李\",\"topic\":\"话题")
					.append(i).append("\"}");
		}
		return json.append("]}").toString();
	}

	@Test
	public void eachMoodTileListsItsMoods_aRowOpensTheMoodInItsDetail_aFullPageLoadsTheNext() throws Exception {
		View tiles = tiles();
		// Tile 0 is the all-moods tile and tiles 1 to 4 follow topics h1 to h4. title[i] is the
		// header each one must show.
		int[] tile = {R.id.showMood_all, R.id.find_fragment3_showmood1, R.id.find_fragment3_showmood2,
				R.id.find_fragment3_showmood3, R.id.find_fragment3_showmood4};
		String[] title = {"心情", "晨跑", "健身", "游泳", "跳绳"};
		Activity index = null;
		for (int i = 0; i < tile.length; i++) {
			// Replies are queued again in each pass: a full page of 10 moods, and a 1032 detail
			// whose topic matches tile i.
			backend.reply(1035, moods(i, 10)).reply(1032, "{\"showEntity\":{\"showId\":\"s" + i
					+ "\",\"nickName\":\"小李\",\"topic\":\"话题" + i + "\",\"sex\":\"1\",\"age\":\"20\"}}");
			index = open(tiles, tile[i], i == 0 ? MoodIndexActivity.class : MoodIndexByDetailedActivity.class);
			Intent detail = tapFirstRow(index, "小李：话题" + i);
			assertEquals(title[i], ((TextView) index.findViewById(R.id.top_title)).getText().toString());
			// The all-moods list sends no hotId, and tile i sends "h"+i. Each list starts at page
			// 1.
			assertEquals(i == 0 ? null : "h" + i, backend.last("1035").param("hotId"));
			assertEquals("1", backend.last("1035").param("pnum"));
			assertEquals("s" + i, backend.last("1032").param("showId"));
			assertEquals(MoodDetailActivity.class.getName(), detail.getComponent().getClassName());
			MoodDetailActivity shown = Robolectric.buildActivity(MoodDetailActivity.class, detail).setup().get();
			assertEquals("话题" + i, ((TextView) shown.findViewById(R.id.mood_detail_content)).getText().toString());
		}

		// index is the last screen opened, the h4 list holding 10 moods.
		final ListView list = (ListView) index.findViewById(R.id.index_list);
		backend.reply(1035, moods(4, 1));
		// The last row is the load-more row. Tapping it fetches page 2, which has one mood: 10+1
		// moods plus the two extra rows gives 13.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		TestBackend.await(() -> list.getCount() == 13);
		assertEquals("2", backend.last("1035").param("pnum"));
		assertEquals("10", backend.last("1035").param("psize"));
		assertEquals("h4", backend.last("1035").param("hotId"));
		// Page 2 was shorter than psize 10, so a further tap sends nothing. The total stays at 6
		// requests: five first pages and one second page.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		AppReplies.settle();
		assertEquals(6, backend.server.requests.stream().filter(r -> r.type.equals("1035")).count());
	}

	@Test
	public void eachMeetSportTileListsAppointments_aRowOpensTheAppointmentInItsDetail() throws Exception {
		View tiles = tiles();
		int[] tile = {R.id.meet_all, R.id.find_fragment3_meetSport1, R.id.find_fragment3_meetSport2,
				R.id.find_fragment3_meetSport3, R.id.find_fragment3_meetSport4};
		for (int i = 0; i < tile.length; i++) {
			backend.reply(1036, "{\"sportEntityList\":[{\"nickName\":\"小王\",\"subject\":\"约跑" + i
					+ "\",\"sportEntity\":{\"actId\":\"a" + i + "\"}}]}")
					.reply(1031, "{\"sportEntity\":{\"actId\":\"a" + i + "\",\"actName\":\"夜跑" + i + "\",\"nickName\":\"小王\"}}");
			Intent detail = tapFirstRow(open(tiles, tile[i], AppointmentsIndexActivity.class), "小王：约跑" + i);
			// The all-appointments list sends no item parameter, and tile i sends "i".
			assertEquals(i == 0 ? null : "" + i, backend.last("1036").param("item"));
			// The detail is requested with the row's nested actId as appointId.
			assertEquals("a" + i, backend.last("1031").param("appointId"));
			assertEquals(AppointmentsDetailActivity.class.getName(), detail.getComponent().getClassName());
			AppointmentsDetailActivity shown = Robolectric.buildActivity(AppointmentsDetailActivity.class, detail).setup().get();
			assertEquals("夜跑" + i, ((TextView) shown.findViewById(R.id.find_screen_text)).getText().toString());
		}
	}

	@Test
	public void refusedListsShowTheServersMessage() throws Exception {
		// Both refusals (retStatus 1) are queued before any list opens, so each list's first
		// request is refused and its retMessage must appear as a toast.
		backend.reply(1035, "{\"header\":{\"retStatus\":1,\"retMessage\":\"心情暂不可看\"}}")
				.reply(1036, "{\"header\":{\"retStatus\":1,\"retMessage\":\"约运动暂不可看\"}}");
		View tiles = tiles();
		open(tiles, R.id.showMood_all, MoodIndexActivity.class);
		open(tiles, R.id.meet_all, AppointmentsIndexActivity.class);
		// The toasts are shown asynchronously, so the test waits for both before asserting.
		TestBackend.await(() -> ShadowToast.showedToast("心情暂不可看") && ShadowToast.showedToast("约运动暂不可看"));
		assertTrue(ShadowToast.showedToast("心情暂不可看"));
		assertTrue(ShadowToast.showedToast("约运动暂不可看"));
	}
}
