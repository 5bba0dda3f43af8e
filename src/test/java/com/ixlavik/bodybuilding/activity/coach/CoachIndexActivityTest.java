/*
 * Builds the coach index screen once per test, after queuing replies for the coach list, the order
 * options and the focus pictures, and waits until the list and the focus pager are shown. The
 * tests then cover the first request's parameters, which rows and pictures open which coach,
 * keyword search, the sport type and order popups, and paging by pulling up at the end of the
 * list. That covers a pull after pause and resume, a failed pull that asks for the same page
 * again, and a search that goes back to page one. The pullUp helper feeds the touch gesture that
 * starts a page load.
 */
package com.ixlavik.bodybuilding.activity.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@RunWith(RobolectricTestRunner.class)
public class CoachIndexActivityTest {
	/**
	 * Two coaches; the list adapter counts two rows ahead of them, so the count is 4, position 2
	 * is k1 and position 3 is k2.
	 */
	private static final String COACHES = "{\"coachEntityList\":[{\"userId\":\"k1\",\"coachName\":\"Wang\",\"sex\":\"1\",\"star\":\"3\"},"
			+ "{\"userId\":\"k2\",\"coachName\":\"Zhao\",\"sex\":\"2\",\"star\":\"5\"}]}";
	private TestBackend backend;
	/**
	 * Kept so a test can pause and resume the screen after setUp.
	 */
	private ActivityController<CoachIndexActivity> controller;
	private CoachIndexActivity screen;
	private PullToRefreshListView pull;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The screen's pictures go through the shared ImageLoader, which must be initialised
		// before the screen is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		backend = new TestBackend();
		// Replies for the coach list, for the two order options used by the order popup, and for
		// the focus picture whose fkId is k9.
		backend.reply(1028, COACHES).reply(1010, "{\"codemxList\":[{\"codeMx\":\"1\",\"codemxValue\":\"综合\"},"
				+ "{\"codeMx\":\"2\",\"codemxValue\":\"距离\"}]}").reply(511, "{\"focusCoachEntityList\":[{\"bigPicPath\":\"x\",\"fkId\":\"k9\"}]}");
		// The stored latitude is sent as latitude in the coach request.
		new Configuration(RuntimeEnvironment.getApplication()).putString("geoLat", "32.05");
		controller = Robolectric.buildActivity(CoachIndexActivity.class).setup();
		screen = controller.get();
		pull = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		list = pull.getRefreshableView();
		TestBackend.await(() -> list.getAdapter().getCount() == 4 && backend.last("511") != null
				&& screen.findViewById(R.id.community_main_rl_viewpager).getVisibility() == View.VISIBLE); // the 511 reply
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle(); // a filter's reply still on its way would reach the next test
		backend.server.stop();
	}

	/**
	 * Scrolls to the last row and idles so the list is at its end, then drags up 250 pixels, from
	 * y 300 to y 50, and lifts; the three events share one down time.
	 */
	private void pullUp() {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	@Test
	public void coachesAreListedOpenedSearchedAndFiltered() throws Exception {
		assertEquals("32.05", backend.last("1028").param("latitude"));
		// The first request uses codeMx 1001 and page 1 before any order is chosen.
		assertEquals("1001", backend.last("1028").param("codeMx"));
		assertEquals("1", backend.last("1028").param("pnum"));
		// Position 3 is k2, so PersonalActivity opens for userId k2.
		list.performItemClick(null, 3, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("k2", open.getStringExtra("userId"));
		// The focus picture opens the coach named by its fkId, k9.
		screen.findViewById(R.id.community_image).performClick();
		assertEquals("k9", shadowOf(screen).getNextStartedActivity().getStringExtra("userId"));

		EditText search = (EditText) screen.findViewById(R.id.coach_index_content);
		search.setText("王");
		shadowOf(screen).setCurrentFocus(search);
		screen.findViewById(R.id.coach_index_search).performClick();
		TestBackend.await(() -> "王".equals(backend.last("1028").param("queryKeyWord")));

		// Checking the first sport type and confirming sends sportTypeList "1" and starts again at
		// page 1.
		screen.findViewById(R.id.type).performClick();
		android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.find_type_list)).setItemChecked(0, true);
		pop.findViewById(R.id.find_type_ok).performClick();
		TestBackend.await(() -> "1".equals(backend.last("1028").param("sportTypeList")));
		assertEquals("1", backend.last("1028").param("pnum"));

		// Opening the order popup fetches its options with code 104; the adapter is set only once
		// that reply comes, hence the wait.
		screen.findViewById(R.id.order).performClick();
		final android.view.View order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ListView orders = (ListView) order.findViewById(R.id.listview);
		TestBackend.await(() -> orders.getAdapter() != null);
		assertEquals("104", backend.last("1010").param("code"));
		// Clicks the row's own view, as a tap on it would, not the list's item click; row 1 is the
		// option with codeMx 2.
		orders.getAdapter().getView(1, null, orders).performClick();
		order.findViewById(R.id.ok).performClick();
		TestBackend.await(() -> "2".equals(backend.last("1028").param("codeMx")));
		// The chosen option's text becomes the order label.
		assertEquals("距离", ((android.widget.TextView) screen.findViewById(R.id.order_text)).getText().toString());
	}

	@Test
	public void afterComingBackThePullUpAppendsThePageAndStops() throws Exception {
		// Pauses and resumes the screen first, so the pull-up is checked on a screen that has come
		// back.
		controller.pause().resume();
		// One more coach, so the list grows from 4 to 5 and the request asks for page 2.
		backend.reply(1028, "{\"coachEntityList\":[{\"userId\":\"k3\",\"coachName\":\"Sun\",\"sex\":\"1\",\"star\":\"1\"}]}");
		pullUp();
		TestBackend.await(() -> list.getAdapter().getCount() == 5);
		assertEquals("2", backend.last("1028").param("pnum"));
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void tappingTheHeaderOpensNoCoach() throws Exception {
		// Position 1 is one of the rows ahead of the coaches, so no screen is started.
		list.performItemClick(null, 1, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aFailedPullUpIsAskedForAgainAndASearchStartsAtTheFirstPage() throws Exception {
		// A refused page: the refresh must end without adding rows.
		backend.reply(1028, "{\"header\":{\"retStatus\":1,\"retMessage\":\"网络错误\"}}");
		pullUp();
		TestBackend.await(() -> !pull.isRefreshing());
		assertFalse(pull.isRefreshing());
		backend.reply(1028, COACHES);
		pullUp();
		// The retry still asks for page 2, because the failed page was not counted, and adds two
		// coaches: 4 + 2 = 6.
		TestBackend.await(() -> list.getAdapter().getCount() == 6);
		assertEquals("2", backend.last("1028").param("pnum"));

		shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.coach_index_content));
		screen.findViewById(R.id.coach_index_search).performClick();
		// A search replaces the list rather than appending, back to 4 rows and page 1.
		TestBackend.await(() -> list.getAdapter().getCount() == 4);
		assertEquals("1", backend.last("1028").param("pnum"));
	}
}
