/*
 * Exercises AllRankingActivity against a TestBackend that answers request type 6301 with one page
 * built in setUp. The page holds a self entry, a first-place entry, ten list users, one club
 * average and three menus. Tests switch between the club, nation and area tabs and page the nation
 * list by clicking the list's last row. They also retry after a failed page, reopen the screen
 * with no network, and open the head menu, which the shadow window manager holds as an added view.
 * tearDown settles pending replies before stopping the server.
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.mimetra.rtring_c.logic.setup.GoalActivity;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.view.XListView;
import com.obdeno.meetwalk.activity.SportRecordIndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AllRankingActivityTest {
	private TestBackend backend;
	/** The first page of rankings that setUp gives the backend. */
	private String page;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// The static login entity's id 42 is what each 6301 request is expected to carry as
		// userId.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		StringBuilder users = new StringBuilder();
		// Builds ten list users. For i = 3 this gives userId u3, ranking 3 and 19997 steps. Ten
		// rows per page is what the later counts of 10 and then 20 rest on.
		for (int i = 1; i <= 10; i++) {
			users.append(i > 1 ? "," : "").append("{\"userId\":\"u").append(i).append("\",\"nickname\":\"跑者").append(i)
					.append("\",\"ranking\":\"").append(i).append("\",\"steps\":\"").append(20000 - i).append("\",\"mileage\":\"9\"}");
		}
		// The reply is also kept in page, so the failed-page test can restore it afterwards.
		backend.reply(6301, page = "{\"dataFromServer\":{\"returnValue\":{"
				+ "\"self\":{\"userId\":\"42\",\"nickname\":\"我\",\"ranking\":\"12\",\"cityRanking\":\"3\",\"steps\":\"800\",\"mileage\":\"0.6\"},"
				+ "\"first\":{\"userId\":\"u1\",\"nickname\":\"跑者1\",\"steps\":\"19999\",\"mileage\":\"9\",\"totalMileage\":\"300\",\"totalSteps\":\"400000\"},"
				+ "\"clubCount\":\"2\",\"user_num\":\"100\",\"cityName\":\"南京市\",\"list\":[" + users + "],"
				+ "\"club_avg\":[{\"clubName\":\"晨跑团\",\"mileage\":\"12\"}],"
				+ "\"menus\":[{\"menuName\":\"社团\"},{\"menuName\":\"全国\"},{\"menuName\":\"南京\"}]}}}");
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	/**
	 * The Activity overload below searches the decor view, so both forms use this lookup.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void tabsShowClubNationAndArea_pagesLoadOnDemand_aUserOpensTheirPage() throws Exception {
		final AllRankingActivity screen = Robolectric.setupActivity(AllRankingActivity.class);
		final XListView list = (XListView) screen.findViewById(R.id.pull_refresh_list);
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The club tab heading is filled when the first reply is applied, so this wait marks the
		// first page as loaded.
		TestBackend.await(() -> "社团排名".equals(text(screen, R.id.tv_club_top)));
		assertEquals("1", backend.last("6301").param("pageNum"));
		assertEquals("42", backend.last("6301").param("userId"));

		// The club tab's single row is built from clubCount and club_avg.
		View club = adapter.getWrappedAdapter().getView(0, null, list);
		assertEquals("加入社团 2 个", text(club, R.id.tv_join_clubs));
		assertEquals("晨跑团", text(club, R.id.tv_club_no1_name));

		screen.findViewById(R.id.ll_nation_top).performClick();
		// The nation tab lists the ten users and shows the rl_mine bar with the self ranking of
		// 12.
		assertEquals(10, adapter.getWrappedAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_mine).getVisibility());
		assertEquals("12", text(screen, R.id.tv_mine_rankNo));
		View third = adapter.getWrappedAdapter().getView(2, null, list);
		assertEquals("跑者3", text(third, R.id.tv_name));
		third.findViewById(R.id.riv_icon).performClick();
		// Tapping a user's icon starts an activity carrying that user's id.
		assertEquals("u3", shadowOf(screen).getNextStartedActivity().getStringExtra("userId"));

		// The last adapter position is the XListView footer. Clicking it asks for pageNum 2, and
		// the backend repeats the same reply, so ten more rows make twenty.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		TestBackend.await(() -> adapter.getWrappedAdapter().getCount() == 20);
		assertEquals("2", backend.last("6301").param("pageNum"));

		screen.findViewById(R.id.ll_area_top).performClick();
		// The area tab shows one row, built from cityName.
		assertEquals(1, adapter.getWrappedAdapter().getCount());
		assertEquals("您当前位于南京市", text(adapter.getWrappedAdapter().getView(0, null, list), R.id.tv_join_areas_city));
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		final AllRankingActivity screen = Robolectric.setupActivity(AllRankingActivity.class);
		final XListView list = (XListView) screen.findViewById(R.id.pull_refresh_list);
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		TestBackend.await(() -> "社团排名".equals(text(screen, R.id.tv_club_top)));
		screen.findViewById(R.id.ll_nation_top).performClick();
		// A header with retStatus 1 makes the page-2 request fail, which the screen reports with a
		// toast.
		backend.reply(6301, "{\"header\":{\"retStatus\":1,\"retMessage\":\"忙\"}}");
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		TestBackend.await(() -> ShadowToast.showedToast("获取排行榜失败！"));
		backend.reply(6301, page);
		// After the failure the footer still asks for pageNum 2, so a failed page is requested
		// again rather than skipped.
		screen.findViewById(R.id.ll_nation_top).performClick();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		TestBackend.await(() -> adapter.getWrappedAdapter().getCount() == 20);
		assertEquals("2", backend.last("6301").param("pageNum"));
	}

	@Test
	public void offlineTheLastFirstPageIsShown() throws Exception {
		final AllRankingActivity online = Robolectric.setupActivity(AllRankingActivity.class);
		TestBackend.await(() -> "我".equals(text(online, R.id.tv_mine_name)));
		// A null active network makes the second screen treat itself as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The request count taken here must be unchanged after the offline screen starts, which
		// shows it draws on the stored first page.
		int asked = backend.server.requests.size();

		AllRankingActivity offline = Robolectric.setupActivity(AllRankingActivity.class);
		assertEquals("我", text(offline, R.id.tv_mine_name));
		assertEquals("跑者1", text(offline, R.id.tv_No1user_name));
		assertEquals(asked, backend.server.requests.size());
	}

	@Test
	public void theMenuOffersBindingWithoutABand_andOpensItsScreens() throws Exception {
		AllRankingActivity screen = Robolectric.setupActivity(AllRankingActivity.class);
		screen.findViewById(R.id.im_head_menu).performClick();
		// The head menu is added straight to the window manager, so the newest added view is the
		// menu.
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) screen.getSystemService(Context.WINDOW_SERVICE));
		View menu = wm.getViews().get(wm.getViews().size() - 1);
		// The menu offers binding while no band is bound, and hides the alarm entry.
		assertEquals("绑定手环", text(menu, R.id.tv_bindstate));
		assertEquals(View.GONE, menu.findViewById(R.id.tv_Alarm).getVisibility());

		menu.findViewById(R.id.tv_sportrecord).performClick();
		assertEquals(SportRecordIndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Choosing an entry removes the menu, so the second opening below adds a fresh one.
		assertTrue(!wm.getViews().contains(menu));

		screen.findViewById(R.id.im_head_menu).performClick();
		menu = wm.getViews().get(wm.getViews().size() - 1);
		menu.findViewById(R.id.tv_day_goal).performClick();
		assertEquals(GoalActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!wm.getViews().contains(menu));
	}
}
