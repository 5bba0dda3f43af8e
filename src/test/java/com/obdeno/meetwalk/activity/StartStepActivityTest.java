/*
 * Tests StartStepActivity with a TestBackend and the TestWalk step source. The first test queues
 * replies for the ranking (22000) and the slogan (22002) and finds the ranking list by walking the
 * view tree. After both replies are on screen, it likes a row (22001) and checks three navigation
 * clicks. The second test sets the height that fixes the stride, feeds steps through TestWalk
 * while advancing the main looper clock, and checks that km, time and pace freeze while stopped
 * and resume after restart.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.obdeno.meetwalk.gsensor.TestWalk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The step session: ranking (22000), slogan (22002), a like (22001), and km, time and pace from StepService's steps. */
@RunWith(RobolectricTestRunner.class)
public class StartStepActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		// Only a nickname is set here; the second test adds the height.
		BodyBuildingUtil.mLoginEntity.setNickname("Li");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/**
	 * Depth-first search that returns the first ListView in the view tree, or null; the ranking
	 * list is found this way rather than by id.
	 */
	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		// The instanceof test comes before the cast in the loop condition, so a leaf view ends the
		// loop without running it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rankingSloganAndLike() throws Exception {
		backend.reply(22000, "{\"runFriendsList\":[{\"runUserId\":\"7\",\"nickname\":\"Wang\",\"totalMileage\":\"3.5\"}]}");
		backend.reply(22002, "{\"sloganEntity\":{\"slogContent\":\"加油\"},\"photoMoodEntity\":{\"slogContent\":\"好心情\"}}");
		// Called before the activity is set up, in the same order as the second test.
		new TestWalk().bindableService();
		final StartStepActivity screen = Robolectric.setupActivity(StartStepActivity.class);
		final ListView ranking = list(screen.getWindow().getDecorView());
		// The two replies come back asynchronously, so the wait covers both the ranking row and
		// the slogan text.
		TestBackend.await(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 1
				&& "加油".equals(((TextView) screen.findViewById(R.id.step_zan)).getText().toString()));
		View row = ranking.getAdapter().getView(0, null, ranking);
		assertEquals("Wang", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The like must send 22001 with the liked row's runUserId, 7, as praUserId.
		row.findViewById(R.id.zans).performClick();
		TestBackend.await(() -> backend.last("22001") != null);
		assertEquals("7", backend.last("22001").param("praUserId"));

		screen.findViewById(R.id.timeView).performClick();
		assertEquals(StepSubsectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ringPercentView).performClick();
		assertEquals(StepShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.step_camera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// photoMoodEntity's content from the 22002 reply is passed on to the camera.
		assertEquals("好心情", camera.getStringExtra("photoMoodContent"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aWalkShowsKmTimeAndPaceThatFollowTheSteps() {
		BodyBuildingUtil.mLoginEntity.setHeight("186"); // a stride of (186 - 132) / 0.54 = 100 cm
		TestWalk walk = new TestWalk();
		walk.bindableService();
		StartStepActivity screen = Robolectric.setupActivity(StartStepActivity.class);
		walk.walk(60, 2, 4); // 120 steps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// 120 steps at a 100 cm stride make 120 m, shown as 0.12 km.
		assertEquals("0.12", text(screen, R.id.step_kmCount));
		assertEquals("00:01:00", text(screen, R.id.step_time));
		// 500 s per km is shown as 8:20, that is 8 min 20 s.
		assertEquals("8:20", text(screen, R.id.step_pace)); // 60 s / 0.12 km = 500 s a km

		screen.findViewById(R.id.step_stop).performClick();
		walk.walk(20, 2, 4); // 40 steps while stopped: they stay out of the session
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Time, distance and pace stay where they were before the stop.
		assertEquals("00:01:00", text(screen, R.id.step_time));
		assertEquals("0.12", text(screen, R.id.step_kmCount));
		assertEquals("8:20", text(screen, R.id.step_pace));
		screen.findViewById(R.id.step_restart).performClick();
		walk.walk(60, 2, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// After restart, another 120 steps in 60 s give 0.24 km in 120 s; that is still 500 s per
		// km, so the pace stays 8:20.
		assertEquals("0.24", text(screen, R.id.step_kmCount));
		assertEquals("00:02:00", text(screen, R.id.step_time));
		assertEquals("8:20", text(screen, R.id.step_pace));
	}
}
