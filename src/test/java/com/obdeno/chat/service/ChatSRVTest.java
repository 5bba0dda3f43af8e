/*
 * Runs the app's chat service against a real local XMPP server, which ChatServer starts before
 * each test and stops after it. One test starts the app from a saved login and logs the same
 * account in from a second connection. It then follows the app's re-login dialog until that second
 * connection is dropped. The other test sends a friend request to a second user and answers it,
 * then waits until the service reports success through the shared callback and lists the user as a
 * friend.
 */
package com.obdeno.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.gardavik.api.ApiClient;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.SplashScreenActivity;
import com.ixlavik.bodybuilding.activity.login.LoginScreens;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.view.dialog.ReLandingDialog;
import com.obdeno.chat.ChatServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatSRVTest {

	private ChatServer chat;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Outcomes of the operation callback in arrival order: "ok" for success, otherwise the failure
	 * message.
	 */
	private final List<String> results = new ArrayList<String>();
	private final ApiClient.OperateCallback callback = new ApiClient.OperateCallback() {
		@Override
		public void onSuccess() {
			results.add("ok");
		}

		@Override
		public void onFailure(String msg) {
			results.add(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	/**
	 * Skips presences of other types and returns the first one of the type asked for, or null once
	 * no packet arrives within 5 seconds.
	 */
	private static Presence next(PacketCollector c, Presence.Type type) {
		Presence p;
		do {
			p = (Presence) c.nextResult(5000);
		} while (p != null && p.getType() != type);
		return p;
	}

	/**
	 * Started with a saved login, the app logs in to chat; a login elsewhere asks once to log in
	 * again, and doing so ends the other session.
	 */
	@Test
	public void aLoginElsewhereOpensReLandingDialog() throws Exception {
		chat.createAccount("1001", "pw");
		chat.allowHttpLogin();
		// The saved user row and the stored userId let the splash screen log in without going
		// through the login screens.
		new DataBaseManager(app).insertUserMessage(
				new Gson().fromJson("{\"userId\":\"1001\",\"password\":\"pw\"}", LoginEntity.class));
		new Configuration(app).putString("userId", "13800000000");
		LoginScreens.awaitNext(Robolectric.setupActivity(SplashScreenActivity.class));
		TestBackend.await(() -> ShadowLog.getLogsForTag("ChatSRV").size() == 2); // HTTP, then XMPP
		final XMPPConnection elsewhere = chat.connect();
		// Logging the same account in from another connection makes the server end the app's
		// session with a conflict error.
		elsewhere.login("1001", "pw", "Smack");

		final Intent[] ask = new Intent[1];
		// The assignment inside the lambda keeps the started intent once it appears, so it can be
		// checked after the wait.
		TestBackend.await(() -> (ask[0] = shadowOf((Application) app).getNextStartedActivity()) != null);
		assertEquals(ReLandingDialog.class.getName(), ask[0].getComponent().getClassName());
		assertEquals("该账号已经在其他终端登录,是否重新登录？", ask[0].getStringExtra("MSG"));
		ActivityController<ReLandingDialog> dialog = Robolectric.buildActivity(ReLandingDialog.class, ask[0]).setup();
		// Confirming makes the app log in again, which in turn ends the other connection's
		// session.
		dialog.get().findViewById(R.id.login_relanding_ok).performClick();
		dialog.destroy();
		TestBackend.await(() -> !elsewhere.isConnected());
		assertFalse(elsewhere.isConnected());
	}

	/** A friend request goes out; once it is accepted, the user is a friend. */
	@Test
	public void requestAddFriendThenIsMyFriend() throws Exception {
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		PacketCollector presences = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
		assertFalse(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		ChatSRV.getInstance().requestAddFriend(app, "1002", callback);
		// The request reaches bob as a subscribe presence from 1001, and until bob answers, 1002
		// is not yet a friend.
		Presence request = next(presences, Presence.Type.subscribe);
		assertEquals("1001@chat.example", request.getFrom());
		assertFalse(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		// A subscribed presence addressed to 1001 accepts the request.
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo("1001@chat.example");
		bob.sendPacket(yes);
		// the roster push may come before the callback's turn on the main looper
		TestBackend.await(() -> !results.isEmpty() && ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		assertEquals("[ok]", results.toString());
		assertTrue(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
	}
}
