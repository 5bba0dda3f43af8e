/*
 * Drives the ranking screens against canned backend replies. These screens are the tab hub that
 * hosts them as child activities, the all-ranking screen online and then offline from its cache,
 * and the friends ranking with its date buttons and scroll paging. Each test sets a logged-in user
 * 42 and a TestBackend, and checks requests through backend.last(number).param(name), which reads
 * the latest request of that number. Feature flags are swapped before each test and restored
 * after, because the hub's child activities would otherwise need a system service the test
 * environment lacks.
 */
package com.mimetra.rtring_c.logic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.mimetra.rtring_c.logic.model.StepRankBean;
import com.obdeno.meetwalk.activity.GPSLineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {
	TestBackend backend;

	/**
	 * Reply shared by the hub and all-ranking tests: user 42 ranked 7 of 300, one list row, and
	 * three menu names.
	 */
	static final String RANKING = "{\"dataFromServer\":{\"returnValue\":{\"self\":{\"userId\":\"42\",\"nickname\":\"me\",\"ranking\":\"7\","
			+ "\"steps\":\"3000\",\"mileage\":\"2.1\"},\"first\":{\"userId\":\"1\",\"nickname\":\"top\",\"steps\":\"20000\",\"mileage\":\"14\","
			+ "\"totalSteps\":\"90000\",\"totalMileage\":\"60\"},\"user_num\":\"300\",\"list\":[{\"userId\":\"1\",\"nickname\":\"top\","
			+ "\"steps\":\"20000\",\"mileage\":\"14\"}],\"menus\":[{\"menuName\":\"俱乐部\"},{\"menuName\":\"全国\"},{\"menuName\":\"南京\"}]}}}";

	/**
	 * Flags saved in setUp and written back in tearDown, so the fake flags do not leak into other
	 * tests run in the same process.
	 */
	FeatureFlags realFlags;

	/**
	 * The hub runs its screens as child activities (LocalActivityManager); the SDK sandbox check on
	 * that path needs a system service Robolectric does not have, so it is switched off. Returns the
	 * flags to put back with ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", ..).
	 */
	public static FeatureFlags hubChildrenWithoutSandboxCheck() {
		FeatureFlags realFlags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// The fake keeps every other flag's value from the real set and overrides only the sandbox
		// flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(realFlags);
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		return realFlags;
	}

	@Before
	public void setUp() throws Exception {
		realFlags = hubChildrenWithoutSandboxCheck();
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", realFlags);
		backend.server.stop();
	}

	@Test
	public void hubHostsTheRankingWhoseReplySetsTheRankOnItsTab() throws Exception {
		backend.reply(5025, RANKING);
		// Only create() is run, which is enough for the hub to start its child activities through
		// its LocalActivityManager under the tab names used below.
		WristStrapTabActivity hub = Robolectric.buildActivity(WristStrapTabActivity.class).create().get();
		Activity ranking = hub.getLocalActivityManager().getActivity("排名");
		// Robolectric's activity shadow answers getParent() from its own field, which a child
		// activity that the hub starts does not get.
		shadowOf(ranking).setParent(hub);
		ViewGroup tabs = (ViewGroup) hub.findViewById(R.id.wristband_tabs);
		final TextView tab = (TextView) tabs.getChildAt(0);
		// The tab label gets the rank appended once the 5025 reply arrives, so the test waits for
		// the trailing 7 before checking the full text.
		TestBackend.await(() -> tab.getText().toString().endsWith("7"));
		assertEquals("排名 7", tab.getText().toString());
		// The first request asks for page 1.
		assertEquals("1", backend.last("5025").param("pageNum"));
		assertEquals("全国排名", ((TextView) ranking.findViewById(R.id.tv_nation_top)).getText().toString());

		// Clicking the second tab starts the friends ranking under its own key and marks that tab
		// as selected.
		tabs.getChildAt(1).performClick();
		assertTrue(hub.getLocalActivityManager().getActivity("好友排名") instanceof RankingActivity);
		assertTrue(tabs.getChildAt(1).isSelected());
	}

	@Test
	public void hubStartedForTheGpsLineShowsTheSportStart() {
		// The gpsLineFLg extra of 1 makes the hub open on the sport tab at index 4 instead of the
		// ranking, so the ranking is never started.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WristStrapTabActivity.class).putExtra("gpsLineFLg", "1");
		WristStrapTabActivity hub = Robolectric.buildActivity(WristStrapTabActivity.class, start).create().get();
		assertTrue(hub.getLocalActivityManager().getActivity("运动") instanceof GPSLineActivity);
		assertNull(hub.getLocalActivityManager().getActivity("排名"));
		assertTrue(((ViewGroup) hub.findViewById(R.id.wristband_tabs)).getChildAt(4).isSelected());
	}

	@Test
	public void allRankingShowsTheCachedFirstPageWithoutNetwork() throws Exception {
		backend.reply(5025, RANKING);
		final AllRankingIndexActivity online = Robolectric.setupActivity(AllRankingIndexActivity.class);
		final TextView rank = (TextView) online.findViewById(R.id.tv_mine_rankNo);
		// The online run must finish, so that its reply is stored before the network is removed.
		TestBackend.await(() -> "7".equals(rank.getText().toString()));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Recording the request count before the second screen starts lets the test prove that the
		// offline screen sends nothing and fills its rank and name from the stored first page.
		int sent = backend.server.requests.size();
		AllRankingIndexActivity offline = Robolectric.setupActivity(AllRankingIndexActivity.class);
		assertEquals(sent, backend.server.requests.size());
		assertEquals("7", ((TextView) offline.findViewById(R.id.tv_mine_rankNo)).getText().toString());
		assertEquals("me", ((TextView) offline.findViewById(R.id.tv_mine_name)).getText().toString());
	}

	@Test
	public void friendsRankingSortsByMileageAndItsTabsAndPagingRequestAgain() throws Exception {
		backend.reply(5301, "{\"dataFromServer\":{\"returnValue\":{\"self\":{\"userId\":\"42\",\"nickname\":\"me\",\"ranking\":\"2\","
				+ "\"holdDay\":\"5\",\"steps\":\"3000\",\"kcal\":\"120.5\"},\"user_num\":\"3\",\"list\":[{\"userId\":\"8\",\"sex\":\"1\","
				+ "\"mileage\":\"1.5\",\"kcal\":\"10\"},{\"userId\":\"9\",\"sex\":\"2\",\"mileage\":\"12.25\",\"kcal\":\"80\"}]}}}");
		final RankingActivity ranking = Robolectric.setupActivity(RankingActivity.class);
		final ListView list = (ListView) ranking.findViewById(R.id.step_ranking_list);
		// The reply holds two users but the adapter reports three items; the wait ends once the
		// whole reply is in the list.
		TestBackend.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("1", backend.last("5301").param("time_type"));
		// The rank text combines self.ranking 2 and user_num 3 into an ordinal out of the total.
		assertEquals("2nd of 3", ((TextView) ranking.findViewById(R.id.main_find_stop_step_text_two)).getText().toString());
		// User 9 is second in the reply but, having the larger mileage (12.25 against 1.5), is the
		// item at position 1.
		assertEquals("9", ((StepRankBean) list.getAdapter().getItem(1)).getUserId());

		// The year button sends a new request with time_type 4, where the first load used 1.
		ranking.findViewById(R.id.step_ranking_year).performClick();
		TestBackend.await(() -> "4".equals(backend.last("5301").param("time_type")));
		assertEquals("4", backend.last("5301").param("time_type"));

		// Scroll state 0 is SCROLL_STATE_IDLE; reporting it to the list's listener triggers the
		// next page request, which keeps the year's time_type.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		TestBackend.await(() -> "4".equals(backend.last("5301").param("rankingType")));
		assertEquals("4", backend.last("5301").param("time_type"));
	}
	@Test
	public void aDateButtonShowsItsOwnRankPagesFromItsFirstPageAndClearsTheRows() throws Exception {
		// Template taking the self ranking and the list rows, so each reply can change only the
		// rank or empty the list.
		String reply = "{\"dataFromServer\":{\"returnValue\":{\"self\":{\"ranking\":\"%s\",\"kcal\":\"1\"},\"user_num\":\"9\",\"list\":[%s]}}}";
		String row = "{\"userId\":\"8\",\"sex\":\"1\",\"mileage\":\"1\",\"kcal\":\"1\"}";
		backend.reply(5301, String.format(reply, "1", row));
		RankingActivity ranking = Robolectric.setupActivity(RankingActivity.class);
		final ListView list = (ListView) ranking.findViewById(R.id.step_ranking_list);
		final TextView rank = (TextView) ranking.findViewById(R.id.main_find_stop_step_text_two);
		// One row in the reply gives two items, so the list holds one item beyond the reply's
		// rows.
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("1st of 9", rank.getText().toString());

		// The next reply is queued before the click, so the week request receives rank 3.
		backend.reply(5301, String.format(reply, "3", row));
		ranking.findViewById(R.id.step_ranking_week).performClick();
		TestBackend.await(() -> "3rd of 9".equals(rank.getText().toString()));
		assertEquals("3rd of 9", rank.getText().toString());
		// Paging after the week button appends the next page's row, growing the list from two to
		// three items, and that request carries upDown -1.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		TestBackend.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("-1", backend.last("5301").param("upDown"));

		// An empty list in the reply to the month button must clear the earlier rows rather than
		// keep them.
		backend.reply(5301, String.format(reply, "3", ""));
		ranking.findViewById(R.id.step_ranking_month).performClick();
		TestBackend.await(() -> "3".equals(backend.last("5301").param("time_type")));
		// ListView refreshes its item count only on layout after the adapter's change notice, so
		// laying the list out makes getCount reflect the cleared rows; the one item left is the
		// same extra item seen when rows were present.
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getCount());
	}
}
