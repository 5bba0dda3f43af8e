/*
 * Starts the deep-link screen with third-party extras against a chat server that carries its own
 * backend. When the chat account exists and HTTP login is allowed, the third-party login request
 * carries the uuid with type 2, the signed-in user is set and Find opens. When the chat server has
 * neither, the screen ends with its failure toast.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.obdeno.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class IntentActivityTest {

	/**
	 * Owns the backend whose replies and requests these tests use, through chat.backend.
	 */
	private ChatServer chat;

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
		// The signed-in user is static state, so it is cleared before each test.
		BodyBuildingUtil.mLoginEntity = null;
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	@Test
	public void aDeepLinkLogsInThirdPartyThenToChatAndOpensFind() throws Exception {
		// The account and the HTTP login permission make the chat login succeed; the second test
		// sets up neither, and that is what makes its chat login fail.
		chat.createAccount("55", "pw");
		chat.allowHttpLogin();
		chat.backend.reply(1008, "{\"loginEntity\":{\"userId\":\"55\",\"password\":\"pw\"}}");
		final IntentActivity screen = Robolectric.buildActivity(IntentActivity.class,
				new Intent().putExtra("uuid", "u-123").putExtra("phoneNum", "13600000000").putExtra("token", "t"))
				.setup().get();
		assertEquals(FindActivity.class, shadowOf(LoginScreens.awaitNext(screen)).getIntentClass());
		assertEquals("u-123", chat.backend.last("1008").param("thirdPartyUUID"));
		assertEquals("2", chat.backend.last("1008").param("thirdPartyType"));
		assertEquals("55", BodyBuildingUtil.mLoginEntity.getUserId());
	}

	@Test
	public void aRefusedChatLoginEndsTheScreenWithItsFailureToast() throws Exception {
		chat.backend.reply(1008, "{\"loginEntity\":{\"userId\":\"55\",\"password\":\"pw\"}}");
		final IntentActivity screen = Robolectric.buildActivity(IntentActivity.class,
				new Intent().putExtra("uuid", "u-123")).setup().get();
		// The screen finishes after the chat login is refused, and the toast is read only then.
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("跳转失败!", ShadowToast.getTextOfLatestToast());
	}
}
