/*
 * Checks the club notice screen for a manager and for a member. The manager test loads today's and
 * older notices, opens the add-notice screen, walks through an empty entry, a refused publish and
 * a successful one, then hands the result back so the notice list reloads with paging switched on.
 * The member test sees no publish button and, with no notices at all, the empty view. The notices
 * helper builds every notice reply.
 */
package com.ixlavik.bodybuilding.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshBase;
import com.ixlavik.bodybuilding.view.pulltorefresh.PullToRefreshScrollView;

@RunWith(RobolectricTestRunner.class)
public class ClubNoticeActivityTest {
	/**
	 * A new backend for each test, made in setUp and stopped in tearDown.
	 */
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/**
	 * Builds a notice reply with the given numbers of entries; notices(1, 2) gives
	 * {"todayAnnounceList":[{"content":"t0","tempDate":"d0"}],"historyAnnounceList":[{"content":"h0","tempDate":"h0"},{"content":"h1","tempDate":"h1"}]}.
	 * Zero gives an empty array.
	 */
	private static String notices(int today, int history) {
		StringBuilder json = new StringBuilder("{\"todayAnnounceList\":[");
		for (int i = 0; i < today; i++) {
			// A comma goes before every entry but the first, so the arrays stay valid JSON.
			json.append(i > 0 ? "," : "").append("{\"content\":\"t").append(i).append("\",\"tempDate\":\"d").append(i).append("\"}");
		}
		json.append("],\"historyAnnounceList\":[");
		for (int i = 0; i < history; i++) {
			json.append(i > 0 ? "," : "").append("{\"content\":\"h").append(i).append("\",\"tempDate\":\"h").append(i).append("\"}");
		}
		return json.append("]}").toString();
	}

	@Test
	public void managerPublishesANoticeAndTheListReloadsWithPagingOn() throws Exception {
		backend.reply(525, notices(1, 2));
		// With isManager "0" the publish button is shown; the member test passes "1" and the
		// button is gone.
		final ClubNoticeActivity screen = Robolectric.buildActivity(ClubNoticeActivity.class,
				new Intent().putExtra("clubId", "c7").putExtra("isManager", "0")).setup().get();
		final ListView history = (ListView) screen.findViewById(R.id.club_notice_ago);
		TestBackend.await(() -> history.getAdapter().getCount() == 2);
		assertEquals("c7", backend.last("525").param("clubId"));
		assertEquals(1, ((ListView) screen.findViewById(R.id.club_notice_today)).getAdapter().getCount());
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) screen.findViewById(R.id.mScrollView);
		// After this first load of two older notices the pull is DISABLED; after the reload with
		// six below it is PULL_FROM_END.
		assertEquals(PullToRefreshBase.Mode.DISABLED, scroll.getMode());

		View publish = screen.findViewById(R.id.rightButton5);
		assertEquals(View.VISIBLE, publish.getVisibility());
		publish.performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ClubAddNoticeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("c7", started.getStringExtra("clubId"));

		// Built from the intent this screen started, so the add screen gets the same clubId c7.
		final ClubAddNoticeActivity add = Robolectric.buildActivity(ClubAddNoticeActivity.class, started).setup().get();
		// With the input still empty, the screen only shows the prompt toast and sends no 526
		// request.
		add.findViewById(R.id.club_form_ok).performClick();
		assertEquals("请输入公告内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.club_form_input)).setText("周六停跑");
		// A header with retStatus 1 is a refusal: its retMessage is shown as a toast and the add
		// screen stays open.
		backend.reply(526, "{\"header\":{\"retStatus\":1,\"retMessage\":\"无权发布\"}}");
		add.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> "无权发布".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		// A successful publish, then the reload of 4 today's and 6 older notices that follows it.
		backend.reply(526, "{}").reply(525, notices(4, 6));
		add.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> add.isFinishing());
		assertEquals("c7", backend.last("526").param("clubId"));
		assertEquals("周六停跑", backend.last("526").param("content"));
		// The two screens were built separately, so the add screen's result code is delivered to
		// the notice screen by hand; that result is what triggers the reload.
		shadowOf(screen).receiveResult(started, shadowOf(add).getResultCode(), null);
		TestBackend.await(() -> history.getAdapter().getCount() == 6);
		// An empty lastDate means the reload starts again from the newest notices.
		assertEquals("", backend.last("525").param("lastDate"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, scroll.getMode());
	}

	@Test
	public void membersSeeNoPublishButtonAndAnEmptyClubShowsTheEmptyView() throws Exception {
		backend.reply(525, notices(0, 0));
		final ClubNoticeActivity screen = Robolectric.buildActivity(ClubNoticeActivity.class,
				new Intent().putExtra("clubId", "c7").putExtra("isManager", "1")).setup().get();
		// Waits for the request as well as the empty view, so the view check is made against the
		// reply's effect.
		TestBackend.await(() -> backend.last("525") != null
				&& screen.findViewById(R.id.my_club_nothingView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.rightButton5).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.my_club_View).getVisibility());
	}
}
