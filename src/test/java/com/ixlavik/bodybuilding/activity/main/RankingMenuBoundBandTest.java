/*
 * Robolectric test of the ranking screen's head menu when a band is bound. The menu is shown as a
 * window, so the test finds it through the shadow WindowManager. Each pass reopens the menu, taps
 * one entry, checks the screen started and checks that the menu window is gone.
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.mimetra.rtring_c.logic.main.OwnBraceletActivity;
import com.mimetra.rtring_c.logic.setup.AlarmActivity;
import com.mimetra.rtring_c.logic.setup.LongSitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** With a bound band the ranking's menu offers unbinding, the alarm and the long-sit reminder. */
@RunWith(RobolectricTestRunner.class)
public class RankingMenuBoundBandTest {
	/**
	 * Created per test and stopped in tearDown once outstanding replies are settled.
	 */
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	@Test
	public void boundBandMenuOpensUnbindAlarmAndLongSitScreens() throws Exception {
		// A stored last-sync device id is what puts the menu in its bound state, shown by the
		// unbind label checked below.
		BodyBuildingApplication.getInstance(null).getLocalUserInfoProvider().setLast_sync_device_id("band-1");
		AllRankingActivity screen = Robolectric.setupActivity(AllRankingActivity.class);
		// The menu is added as a window, so the most recently added view in this WindowManager is
		// the menu just opened.
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) screen.getSystemService(Context.WINDOW_SERVICE));
		int[] entries = {R.id.tv_bindstate, R.id.tv_Alarm, R.id.tv_sedentary_reminder};
		Class<?>[] screens = {OwnBraceletActivity.class, AlarmActivity.class, LongSitActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// The menu is opened again in each pass because tapping an entry removes it, as the
			// last assertion in the loop checks.
			screen.findViewById(R.id.im_head_menu).performClick();
			View menu = wm.getViews().get(wm.getViews().size() - 1);
			assertEquals("解绑手环", ((TextView) menu.findViewById(R.id.tv_bindstate)).getText().toString());
			assertEquals(View.VISIBLE, menu.findViewById(entries[i]).getVisibility());
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(!wm.getViews().contains(menu));
		}
	}
}
