/*
 * Drives the club index screen under Robolectric against a local backend, with replies queued per
 * request code before the screen is built. The first test checks the list request's paging and
 * location parameters, the club a row tap opens with its html flag, the create and filter buttons,
 * and how a filter result reloads the list and renames the title. The second test lays the list
 * out while a filtered request is still waiting for its reply.
 */
package com.ixlavik.bodybuilding.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.Configuration;

@RunWith(RobolectricTestRunner.class)
public class ClubIndexActivityTest {
	private TestBackend backend;

	@After
	public void tearDown() {
		backend.server.stop();
	}

	@Test
	public void clubListIsFilteredCreatedAndOpened() throws Exception {
		backend = new TestBackend();
		// Two clubs, so the adapter count awaited below is 4: the list adapter counts two rows
		// besides the clubs, one of them ahead, so position 1 is c1 and position 2 is c2.
		backend.reply(401, "{\"clubEntityList\":[{\"clubId\":\"c1\",\"isUserHtml\":\"1\"},{\"clubId\":\"c2\",\"isUserHtml\":\"0\"}]}");
		// Queued now for the filtered request that the filter screen's result triggers further
		// down.
		backend.reply(425, "{\"clubEntityList\":[{\"clubId\":\"c3\",\"isUserHtml\":\"0\"}]}");
		// The stored longitude is what the screen sends as longiTude in the list request.
		new Configuration(RuntimeEnvironment.getApplication()).putString("geoLng", "118.78");
		final ClubIndexActivity screen = Robolectric.buildActivity(ClubIndexActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.club_listView);
		TestBackend.await(() -> list.getAdapter().getCount() == 4);
		assertEquals("118.78", backend.last("401").param("longiTude"));
		assertEquals("1", backend.last("401").param("codeMx"));
		assertEquals("1", backend.last("401").param("pnum"));
		assertEquals("10", backend.last("401").param("psize"));

		ShadowActivity shadow = shadowOf(screen);
		// Position 2 is c2, whose isUserHtml is "0"; the default of true means the extra must be
		// present and false for this to pass.
		list.performItemClick(null, 2, 0);
		Intent open = shadow.getNextStartedActivity();
		assertEquals(ClubDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("c2", open.getStringExtra("COMMUNITYID"));
		assertEquals(false, open.getBooleanExtra("isShowHtml", true));
		list.performItemClick(null, 1, 0);
		// Position 1 is c1 with isUserHtml "1"; here the default is false, so only a present true
		// extra passes.
		assertTrue(shadow.getNextStartedActivity().getBooleanExtra("isShowHtml", false));

		screen.findViewById(R.id.create_club).performClick();
		assertEquals(ClubCreateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.rightButton).performClick();
		// Started for a result, so receiveResult below can hand the chosen sport type, codeMx and
		// name back to this screen.
		Intent filter = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ClubScreeningActivity.class.getName(), filter.getComponent().getClassName());
		shadow.receiveResult(filter, Activity.RESULT_OK,
				new Intent().putExtra("sportType", "3").putExtra("codeMx", "2").putExtra("sportName", "篮球"));
		// The filtered reply holds one club, so the count becomes 1 + 2 = 3.
		TestBackend.await(() -> backend.last("425") != null && list.getAdapter().getCount() == 3);
		assertEquals("3", backend.last("425").param("sportType"));
		assertEquals("2", backend.last("425").param("codeMx"));
		// The title is the chosen sportName followed by the club suffix.
		assertEquals("篮球俱乐部", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
	}

	@Test
	public void theListLaysOutWhileAFilteredListIsOnItsWay() throws Exception {
		backend = new TestBackend();
		backend.reply(401, "{\"clubEntityList\":[{\"clubId\":\"c1\",\"isUserHtml\":\"1\"}]}");
		final ClubIndexActivity screen = Robolectric.buildActivity(ClubIndexActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.club_listView);
		// One club plus the two extra rows gives 3.
		TestBackend.await(() -> list.getAdapter().getCount() == 3);
		screen.findViewById(R.id.rightButton).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("sportType", "3"));
		// A count of 2 leaves only the extra rows: the old club rows are gone once a filter is
		// chosen and before its reply comes, and the list still has to lay out.
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1); // before the reply: moved, not measured
		assertEquals(2, list.getCount());
	}
}
