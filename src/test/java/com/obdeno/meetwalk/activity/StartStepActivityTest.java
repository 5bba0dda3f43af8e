package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The step session: ranking (22000), slogan (22002), a like (22001) and the steps StepService counts. */
@RunWith(RobolectricTestRunner.class)
public class StartStepActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setNickname("Li");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rankingSloganLikeAndCountedSteps() throws Exception {
		backend.reply(22000, "{\"runFriendsList\":[{\"runUserId\":\"7\",\"nickname\":\"Wang\",\"totalMileage\":\"3.5\"}]}");
		backend.reply(22002, "{\"sloganEntity\":{\"slogContent\":\"加油\"},\"photoMoodEntity\":{\"slogContent\":\"好心情\"}}");
		TestWalk walk = new TestWalk();
		walk.bindableService();

		final StartStepActivity screen = Robolectric.setupActivity(StartStepActivity.class);
		final ListView ranking = list(screen.getWindow().getDecorView());
		TestBackend.await(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 1
				&& "加油".equals(((TextView) screen.findViewById(R.id.step_zan)).getText().toString()));
		View row = ranking.getAdapter().getView(0, null, ranking);
		assertEquals("Wang", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.zans).performClick();
		TestBackend.await(() -> backend.last("22001") != null);
		assertEquals("7", backend.last("22001").param("praUserId"));

		walk.walk(2, 2, 4); // 4 steps
		assertEquals("4", ((TextView) screen.findViewById(R.id.step_kmCount)).getText().toString());

		screen.findViewById(R.id.timeView).performClick();
		assertEquals(StepSubsectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ringPercentView).performClick();
		assertEquals(StepShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.step_camera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("好心情", camera.getStringExtra("photoMoodContent"));
	}
}
