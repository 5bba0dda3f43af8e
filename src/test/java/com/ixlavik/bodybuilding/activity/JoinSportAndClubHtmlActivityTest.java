/*
 * Tests the join screen that shows an activity or club page in a WebView and joins it from one
 * button. The isForm extra picks the kind: "1" with a Sport under "sport", "2" with a ClubInfo
 * under "clubInfo", while "0" makes the screen finish at once. A free item is first checked with
 * request 20026 and then joined with 206 for an activity or 407 for a club, after which the screen
 * toasts and finishes. A refused check stops before the join request, and a paid club opens
 * ClubChargeActivity instead.
 */
package com.ixlavik.bodybuilding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.club.ClubChargeActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.model.sport.Sport;

import java.io.Serializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinSportAndClubHtmlActivityTest {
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

	/**
	 * Runs the screen through its full lifecycle with the chosen kind; a null key leaves the item
	 * extra out, as the unknown-kind case needs.
	 */
	private static JoinSportAndClubHtmlActivity open(String isForm, String key, Serializable item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinSportAndClubHtmlActivity.class).putExtra("isForm", isForm);
		if (key != null) {
			intent.putExtra(key, item);
		}
		return Robolectric.buildActivity(JoinSportAndClubHtmlActivity.class, intent).setup().get();
	}

	@Test
	public void aFreeActivityIsCheckedThenJoined() throws Exception {
		// Empty bodies for both steps are enough for the join to succeed, as the finishing screen
		// and the toast show.
		backend.reply(20026, "{}").reply(206, "{}");
		Sport sport = new Gson().fromJson("{\"actId\":\"7\",\"actGroupId\":\"3\",\"isToll\":\"0\",\"htmlUrl\":\"http://127.0.0.1/act/7.html\"}", Sport.class);
		final JoinSportAndClubHtmlActivity screen = open("1", "sport", sport);
		assertEquals("http://127.0.0.1/act/7.html", shadowOf((WebView) screen.findViewById(R.id.club_sport_webview)).getLastLoadedUrl());

		screen.findViewById(R.id.club_sport_join).performClick();
		// Finishing is the last step of a successful join, so once it holds both requests have
		// been sent.
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("1", backend.last("20026").param("joinType"));
		assertEquals("7", backend.last("20026").param("fkId"));
		// The activity's group id goes to 206 while its act id goes to 20026 as fkId.
		assertEquals("3", backend.last("206").param("actGroupId"));
		assertEquals("您已成功参加活动~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFreeClubIsAppliedTo_aRefusedCheckStopsThere() throws Exception {
		backend.reply(20026, "{}").reply(407, "{}");
		ClubInfo club = new Gson().fromJson("{\"clubId\":\"9\",\"isToll\":\"0\",\"htmlUrl\":\"http://127.0.0.1/club/9.html\"}", ClubInfo.class);
		final JoinSportAndClubHtmlActivity screen = open("2", "clubInfo", club);
		screen.findViewById(R.id.club_sport_join).performClick();
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("9", backend.last("407").param("clubId"));
		assertEquals("42", backend.last("407").param("applyUserId"));
		assertEquals("您已成功加入俱乐部~", ShadowToast.getTextOfLatestToast());

		// The check now returns a refusal header, so the screen should toast the server's message
		// and send no 407.
		backend.reply(20026, "{\"header\":{\"retStatus\":1,\"retMessage\":\"您已是该俱乐部成员\"}}");
		final JoinSportAndClubHtmlActivity again = open("2", "clubInfo", club);
		again.findViewById(R.id.club_sport_join).performClick();
		TestBackend.await(() -> "您已是该俱乐部成员".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已是该俱乐部成员", ShadowToast.getTextOfLatestToast());
		// Exactly one 407 in total, the first join's, proving the refused check sent none.
		assertEquals(1, backend.server.requests.stream().filter(r -> r.type.equals("407")).count());
	}

	@Test
	public void aPaidClubGoesToItsChargeScreen_anUnknownKindClosesAtOnce() {
		ClubInfo club = new Gson().fromJson("{\"clubId\":\"9\",\"isToll\":\"1\",\"nickName\":\"晨跑团\"}", ClubInfo.class);
		JoinSportAndClubHtmlActivity screen = open("2", "clubInfo", club);
		screen.findViewById(R.id.club_sport_join).performClick();
		// The charge screen is started right on the click, so it is read without waiting for the
		// backend.
		Intent charge = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClubChargeActivity.class.getName(), charge.getComponent().getClassName());
		// The club's nickName is passed on as the createUser extra.
		assertEquals("晨跑团", charge.getStringExtra("createUser"));

		// Kind "0" with no item: the screen finishes during setup before loading any URL.
		screen = open("0", null, null);
		assertTrue(screen.isFinishing());
		assertNull(shadowOf((WebView) screen.findViewById(R.id.club_sport_webview)).getLastLoadedUrl());
	}
}
