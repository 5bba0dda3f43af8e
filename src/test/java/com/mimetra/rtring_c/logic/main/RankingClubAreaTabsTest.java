/*
 * Feeds one canned 5025 ranking reply to the all-ranking screen and waits until the reply has
 * filled in the user's own row. It then switches to the club tab and the area tab and reads the
 * first row that the list's inner adapter builds for each. The XListView's adapter is a
 * HeaderViewListAdapter, so rows come from its wrapped adapter and not from the list itself.
 */
package com.mimetra.rtring_c.logic.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The club and area tabs of the band's ranking show their top-three lists from the 5025 reply. */
@RunWith(RobolectricTestRunner.class)
public class RankingClubAreaTabsTest {
	TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// The screen reads the logged-in user from this static entity, so it is set to user 42,
		// matching the self entry of the reply.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/**
	 * Reads a TextView's text by id under any view, either a screen's decor view or a row built by
	 * the adapter.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void clubAndAreaTabsShowTheirListsFromTheReply() throws Exception {
		backend.reply(5025, "{\"dataFromServer\":{\"returnValue\":{\"self\":{\"userId\":\"42\",\"nickname\":\"me\",\"ranking\":\"7\","
				+ "\"cityRanking\":\"4\",\"steps\":\"3000\",\"mileage\":\"2.1\"},\"first\":{\"userId\":\"1\",\"nickname\":\"top\",\"steps\":\"20000\","
				+ "\"mileage\":\"14\",\"totalSteps\":\"90000\",\"totalMileage\":\"60\"},\"clubCount\":\"3\",\"cityName\":\"苏州市\","
				+ "\"list\":[{\"userId\":\"1\",\"nickname\":\"top\",\"steps\":\"20000\",\"mileage\":\"14\"}],"
				+ "\"club_avg\":[{\"clubName\":\"晨跑团\",\"mileage\":\"12\"},{\"clubName\":\"夜跑团\",\"mileage\":\"9\"}],"
				+ "\"club_num\":[{\"clubName\":\"骑行社\",\"numPer\":\"88\"}],\"club_per\":[{\"clubName\":\"步行队\",\"numPer\":\"45%\"}],"
				+ "\"city_avg\":[{\"cityName\":\"无锡市\",\"mileage\":\"8\"}],\"city_per\":[{\"cityName\":\"常州市\",\"numPer\":\"30%\"}],"
				+ "\"menus\":[{\"menuName\":\"社团\"},{\"menuName\":\"全国\"},{\"menuName\":\"苏州\"}]}}}");
		final AllRankingIndexActivity screen = Robolectric.setupActivity(AllRankingIndexActivity.class);
		XListView list = (XListView) screen.findViewById(R.id.pull_refresh_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Waiting for the self nickname "me" makes sure the reply has been applied before the tabs
		// are clicked, since the tab contents come from the same reply.
		TestBackend.await(() -> "me".equals(text(screen.getWindow().getDecorView(), R.id.tv_mine_name)));

		screen.findViewById(R.id.ll_club_top).performClick();
		// Asking the wrapped adapter for position 0 with no view to recycle builds a fresh row for
		// the tab now selected.
		View club = adapter.getWrappedAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, club.findViewById(R.id.ranking_club).getVisibility());
		assertEquals("晨跑团", text(club, R.id.tv_club_no1_name));
		// The second club_avg entry, 夜跑团 with mileage 9, shows as 9 with the 公里 unit appended.
		assertEquals("9公里", text(club, R.id.tv_club_no2_km));
		assertEquals("骑行社", text(club, R.id.tv_club_name11));
		assertEquals("88", text(club, R.id.iv_persion11));
		assertEquals("步行队", text(club, R.id.tv_club_name1));
		assertEquals("社团平均里程前三甲", text(club, R.id.tv_club_top3_laber));

		screen.findViewById(R.id.ll_area_top).performClick();
		// The area tab shows a single row that holds all of its lists, not one row per city.
		assertEquals(1, adapter.getWrappedAdapter().getCount());
		View area = adapter.getWrappedAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, area.findViewById(R.id.ranking_area).getVisibility());
		assertEquals("无锡市", text(area, R.id.iv_rank_area_city1));
		assertEquals("8公里", text(area, R.id.iv_rank_area_km1));
		assertEquals("常州市", text(area, R.id.tv_area_name1));
		// The city name comes from the reply's cityName field, 苏州市.
		assertEquals("您当前位于苏州市", text(area, R.id.tv_join_areas_city));
		assertEquals("苏州排名: ", text(area, R.id.bt_area_rank_laber_city));
	}
}
