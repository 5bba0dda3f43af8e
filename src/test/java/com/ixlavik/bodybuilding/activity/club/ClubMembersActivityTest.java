/*
 * Opens the members screen for club c7 and checks the request it sends, with a page size of 1000,
 * against what the screen shows: boy and girl counts and rates, a one-column managers grid and a
 * members list. The members list is checked only after two seconds of main looper time, when both
 * rows are in its adapter and it has been given a fixed height.
 */
package com.ixlavik.bodybuilding.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ClubMembersActivityTest {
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

	@Test
	public void membersManagersAndGenderRatioOfTheClub() throws Exception {
		backend.reply(527, "{\"clubMembersList\":[{\"nickName\":\"Li\",\"sex\":\"1\"},{\"nickName\":\"Wang\",\"sex\":\"2\"}],"
				+ "\"clubManagersList\":[{\"nickName\":\"Zhao\"}],"
				+ "\"clubMemberEntity\":{\"boysNum\":\"6\",\"girlsNum\":\"4\",\"boysRate\":\"60%\",\"girlsRate\":\"40%\"}}");
		final ClubMembersActivity screen = Robolectric.buildActivity(ClubMembersActivity.class,
				new Intent().putExtra("clubId", "c7")).setup().get();
		// Waits on the boy count because it is filled from the reply; the other fields are checked
		// only once it shows.
		TestBackend.await(() -> "6".equals(text(screen, R.id.number_of_boy)));

		assertEquals("c7", backend.last("527").param("clubId"));
		assertEquals("1000", backend.last("527").param("psize"));
		assertEquals("40%", text(screen, R.id.percent_of_girl));
		assertEquals("4", text(screen, R.id.number_of_girl));
		assertEquals(1, ((GridView) screen.findViewById(R.id.club_manager_list)).getNumColumns());
		// Runs the main looper's tasks that fall due within the next two seconds; the list checks
		// below are made only after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView members = (ListView) screen.findViewById(R.id.member_listView);
		assertEquals(2, members.getAdapter().getCount());
		// A positive height is a pixel size; MATCH_PARENT and WRAP_CONTENT are negative constants,
		// so neither would pass.
		assertTrue("the list is as tall as its rows", members.getLayoutParams().height > 0);
	}

	/**
	 * Reads the text of the TextView with the given id.
	 */
	private static String text(ClubMembersActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
