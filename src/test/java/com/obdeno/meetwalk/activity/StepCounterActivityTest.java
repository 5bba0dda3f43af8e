/*
 * Tests StepCounterActivity as the 计步 tab inside WristStrapTabActivity. setUp swaps the sandbox
 * feature flags through RankingScreensTest's helper and keeps the value it replaced, which
 * tearDown writes back, then starts a TestBackend and logs in user 42. The test queues replies for
 * the stranger list (22004) and the challenge (22005), opens the tab and picks a stranger. It then
 * checks the repeat-pick toast and the edit intent for picked faces. Starting must send the picked
 * ids and open StepUserInfoActivity, or StartStepToastActivity type 1 once the configuration key
 * StepUserInfoActivity is 1.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.mimetra.rtring_c.logic.main.RankingScreensTest;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;
import com.obdeno.meetwalk.model.RecStranger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The step-challenge lobby, the band hub's 计步 tab: strangers (22004), picking opponents, the challenge (22005). */
@RunWith(RobolectricTestRunner.class)
public class StepCounterActivityTest {
	private TestBackend backend;
	/**
	 * Flags value replaced in setUp; it is kept so tearDown can put it back into the static field
	 * for later tests.
	 */
	private FeatureFlags realFlags;

	@Before
	public void setUp() throws Exception {
		realFlags = RankingScreensTest.hubChildrenWithoutSandboxCheck();
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setNickname("Li");
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", realFlags);
		backend.server.stop();
	}

	@Test
	public void pickedStrangersAreChallengedAndAWeakSignalAsksFirst() throws Exception {
		backend.reply(22004, "{\"recStrangerList\":[{\"userId\":\"7\",\"nickname\":\"Wang\",\"sex\":\"1\"},"
				+ "{\"userId\":\"8\",\"nickname\":\"Zhao\",\"sex\":\"2\"}]}");
		backend.reply(22005, "{}");
		WristStrapTabActivity hub = Robolectric.buildActivity(WristStrapTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WristStrapTabActivity.class)).create().get();
		ViewGroup tabs = (ViewGroup) hub.findViewById(R.id.wristband_tabs);
		// The step tab is the sixth child, index 5, of the tab bar.
		assertEquals("计步", ((TextView) tabs.getChildAt(5)).getText().toString());
		tabs.getChildAt(5).performClick();
		final StepCounterActivity screen = (StepCounterActivity) hub.getLocalActivityManager().getActivity("计步");
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		TestBackend.await(() -> list.getAdapter().getCount() == 5);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Zhao", ((TextView) row.findViewById(R.id.username)).getText().toString());
		assertEquals("女", ((TextView) row.findViewById(R.id.sex)).getText().toString());
		// The second click on the same row is refused with the already-chosen toast, so Zhao (user
		// 8) stays picked once.
		row.findViewById(R.id.pk_button).performClick();
		row.findViewById(R.id.pk_button).performClick();
		assertEquals(true, ShadowToast.showedToast("您已经选择过此人了哦~"));

		screen.findViewById(R.id.step_friendFace5).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(5, edit.getIntExtra("type", 0));
		// Face slot 5 opens the type 5 pick dialog with the picked list, whose first entry is user
		// 8.
		assertEquals("8", ((List<RecStranger>) edit.getSerializableExtra("selectRecList")).get(0).userId);

		screen.findViewById(R.id.startrun).performClick();
		// peekNextStartedActivity leaves the intent in place for the next line, while
		// getNextStartedActivity removes it so the second start is seen alone.
		TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// runUserIdList is sent as a JSON array of the picked user ids.
		assertEquals("[\"8\"]", backend.last("22005").param("runUserIdList"));
		assertEquals(StepUserInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// With this configuration value set to 1, the same click opens the type 1 prompt instead
		// of the profile screen.
		new Configuration(screen).putInt("StepUserInfoActivity", 1);
		screen.findViewById(R.id.startrun).performClick();
		TestBackend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent weak = shadowOf(screen).getNextStartedActivity();
		assertEquals(StartStepToastActivity.class.getName(), weak.getComponent().getClassName());
		assertEquals(1, weak.getIntExtra("type", 0));
	}
}
