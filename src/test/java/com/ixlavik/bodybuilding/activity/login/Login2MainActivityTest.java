/*
 * Checks the landing login screen: its three buttons open SMS login, invitation-code registration
 * and the terms. A QQ login with a ShareSDK user sends the third-party request, saves the user and
 * opens Find. A WeChat login with no user ends in the auth error, and a reply with only a header
 * opens nothing. Backend setup and the cleared signed-in user come from LoginScreens.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;

@RunWith(RobolectricTestRunner.class)
public class Login2MainActivityTest extends LoginScreens {

	/**
	 * The ShareSDK user is static, so the QQ user is removed after each test to keep it from the
	 * next one.
	 */
	@After
	public void noQQUser() {
		ShareSDK.setUser(QQ.NAME, null);
	}

	/**
	 * The class of the next started screen, or null when none was started.
	 */
	private static Class<?> next(android.app.Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	@Test
	public void landingLeadsToSmsLoginRegistrationAndTerms() {
		Login2MainActivity screen = Robolectric.setupActivity(Login2MainActivity.class);
		screen.findViewById(R.id.login_btn).performClick();
		assertEquals(Login2NewActivity.class, next(screen));
		screen.findViewById(R.id.register_btn).performClick();
		assertEquals(InvitationCodeActivity.class, next(screen));
		screen.findViewById(R.id.clause_txt).performClick();
		assertEquals(ClauseActivity.class, next(screen));
	}

	@Test
	public void qqLoginSendsTheThirdPartyUserAndOpensFind() throws Exception {
		backend.reply(1008, "{\"loginEntity\":{\"userId\":\"77\",\"nickname\":\"Qi\"}}");
		// Set before the screen is built; its openid becomes thirdPartyUUID, sent with type 4.
		ShareSDK.setUser(QQ.NAME, new PlatformDb("qq-openid-1", "Qi", null, "http://q/icon.png"));
		final Login2MainActivity screen = Robolectric.setupActivity(Login2MainActivity.class);
		screen.findViewById(R.id.qq).performClick();
		TestBackend.await(() -> screen.isFinishing());

		assertEquals("qq-openid-1", backend.last("1008").param("thirdPartyUUID"));
		assertEquals("4", backend.last("1008").param("thirdPartyType"));
		// With this QQ user the request's sex is "2".
		assertEquals("2", backend.last("1008").param("sex"));
		assertEquals(FindActivity.class, next(screen));
		// The reply's user is stored in the local database, and the openid in the configuration.
		assertEquals("77", new DataBaseManager(screen).selectUserMessage().getUserId());
		assertEquals("qq-openid-1", new Configuration(screen).getString("DS_THIRDPARTYUUID"));
	}

	@Test
	public void signInWithoutAccountEndsInError() throws Exception {
		Login2MainActivity screen = Robolectric.setupActivity(Login2MainActivity.class);
		// No WeChat user is set, so sign-in fails before any 1008 request is sent.
		screen.findViewById(R.id.weixin).performClick();
		TestBackend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(screen.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
		assertNull(backend.last("1008"));
	}

	@Test
	public void aThirdPartyReplyWithoutBodyKeepsTheScreen() throws Exception {
		// A header with no loginEntity.
		backend.reply(1008, "{\"header\":{\"retStatus\":0}}");
		ShareSDK.setUser(QQ.NAME, new PlatformDb("qq-openid-2", "Qi", null, null));
		Login2MainActivity screen = Robolectric.setupActivity(Login2MainActivity.class);
		screen.findViewById(R.id.qq).performClick();
		TestBackend.await(() -> backend.last("1008") != null);
		// Lets replies still being handled land before checking that no screen was started.
		AppReplies.settle();
		assertNull(next(screen));
	}
}
