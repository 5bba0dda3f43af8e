package com.obdeno.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardavik.api.ApiClient;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.utils.HDCache;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatSRVTest {

	private ChatServer chat;
	private final Context app = RuntimeEnvironment.getApplication();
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

	private static Presence next(PacketCollector c, Presence.Type type) {
		Presence p;
		do {
			p = (Presence) c.nextResult(5000);
		} while (p != null && p.getType() != type);
		return p;
	}

	/** Re-login takes the app's signed-in user and reports through hdLoginCallback. */
	@Test
	public void reLoginUsesTheSignedInUser() throws Exception {
		chat.createAccount("1001", "pw");
		chat.allowHttpLogin();
		BodyBuildingUtil.mLoginEntity = new Gson().fromJson("{\"userId\":\"1001\",\"password\":\"pw\"}",
				LoginEntity.class);
		final List<Integer> codes = new ArrayList<Integer>();
		ChatSRV.getInstance().hdLoginCallback = new ApiClient.LoginCallback() {
			@Override
			public void onStatus(int code) {
				codes.add(code);
			}
		};
		ChatSRV.getInstance().reLogin(app);
		TestBackend.await(() -> codes.size() == 2);
		assertEquals("[" + ApiClient.LOGIN_HTTP_OK + ", " + ApiClient.LOGIN_XMPP_OK + "]", codes.toString());
		XMPPConnection bob = chat.other("1002");
		Message m = new Message("1001@chat.example", Message.Type.chat);
		m.setBody("hi");
		bob.sendPacket(m);
		TestBackend.await(() -> HDCache.unreadMsgCount(app) == 1);
		assertEquals(1, HDCache.unreadMsgCount(app));
	}

	/** A friend request goes out; once it is accepted, the user is a friend. */
	@Test
	public void requestAddFriendThenIsMyFriend() throws Exception {
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		PacketCollector presences = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
		assertFalse(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		ChatSRV.getInstance().requestAddFriend(app, "1002", callback);
		Presence request = next(presences, Presence.Type.subscribe);
		assertEquals("1001@chat.example", request.getFrom());
		assertFalse(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo("1001@chat.example");
		bob.sendPacket(yes);
		// the roster push may come before the callback's turn on the main looper
		TestBackend.await(() -> !results.isEmpty() && ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		assertEquals("[ok]", results.toString());
		assertTrue(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
	}

	/** Accepting a request (what SysMessageDetailActivity does) answers it and makes a friend. */
	@Test
	public void agreeAddFriendAnswersTheRequest() throws Exception {
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		PacketCollector presences = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo("1001@chat.example");
		bob.sendPacket(ask);
		Message hello = new Message("1001@chat.example", Message.Type.chat); // reaches the app after the request
		hello.setBody("add me");
		bob.sendPacket(hello);
		TestBackend.await(() -> HDCache.unreadMsgCount(app) == 1);
		HDCache.getInstance(app).agreeAddFriend("1002", callback);
		Presence answer = next(presences, Presence.Type.subscribed);
		assertEquals("1001@chat.example", answer.getFrom());
		// Smack hands the roster push to its listeners on another thread, maybe after the callback
		TestBackend.await(() -> !results.isEmpty() && ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		assertEquals("[ok]", results.toString());
		assertTrue(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
	}
}
