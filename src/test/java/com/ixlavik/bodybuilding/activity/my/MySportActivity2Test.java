/*
 * Robolectric test of MySportActivity2 with a TestBackend returning one followed activity (301)
 * and an empty join reply (206). After text3 is tapped the list fills, the test waits for the join
 * button in the first row's grid and taps it. It then checks the 206 request and that
 * SportDetailIndexActivity opens with the activity's ids.
 */
package com.ixlavik.bodybuilding.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportDetailIndexActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class MySportActivity2Test {
	/**
	 * Created inside the test itself, and stopped after it.
	 */
	private TestBackend backend;

	@After
	public void tearDown() {
		backend.server.stop();
	}

	/** The 我要参加 button of the first row, once the list shows the followed activities. */
	private static View joinButton(ListView list) {
		// Returns null while the list has no rows, so the await in the test keeps polling.
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
			return null;
		}
		// The buttons are a GridView inside row 0. The one labelled "我要参加" is found by scanning
		// every grid item.
		GridView buttons = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.my_sport_gridView);
		for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
			View button = buttons.getAdapter().getView(i, null, buttons);
			if ("我要参加".contentEquals(((TextView) button.findViewById(R.id.label)).getText())) {
				return button;
			}
		}
		return null;
	}

	@Test
	public void followedActivityIsJoinedFromItsRowAndOpened() throws Exception {
		backend = new TestBackend();
		backend.reply(301, "{\"activityEntityList\":[{\"actId\":\"a1\",\"actName\":\"Run\",\"actGroupId\":\"g1\","
				+ "\"status\":\"0\",\"activityNum\":\"0\",\"endDate\":\"2026-01-01 10:00:00\"}]}");
		backend.reply(206, "{}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
		final MySportActivity2 screen = Robolectric.buildActivity(MySportActivity2.class,
				new Intent().putExtra("userId", "u1").putExtra("sex", "1")).setup().get();
		// The list is filled only after text3 is tapped.
		screen.findViewById(R.id.text3).performClick();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// A one-element array lets the wait's lambda keep the button it finds, because a lambda
		// can only capture effectively final locals.
		final View[] join = new View[1];
		TestBackend.await(() -> (join[0] = joinButton(list)) != null);
		join[0].performClick();
		// The detail screen starts only after the join is sent. peek waits without removing the
		// intent, which the assertions below then take.
		TestBackend.await(() -> backend.last("206") != null && shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("u1", backend.last("206").param("signUserid"));
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SportDetailIndexActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("a1", open.getStringExtra("actId"));
		assertEquals("g1", open.getStringExtra("actGroupId"));
	}
}
