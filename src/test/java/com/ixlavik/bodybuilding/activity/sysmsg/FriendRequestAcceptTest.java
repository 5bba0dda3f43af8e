package com.ixlavik.bodybuilding.activity.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.service.ChatSRV;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accepting a friend request from the system message's detail screen, with a real chat server. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestAcceptTest {

	private ChatServer chat;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	@Test
	public void acceptingAnswersTheRequesterAndMakesAFriend() throws Exception {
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

		SystemMessageBaen msg = new Gson().fromJson("{\"flag\":\"0\",\"userId\":\"1002\",\"userName\":\"bob\",\"date\":\"d0\"}",
				SystemMessageBaen.class);
		DataBaseManager db = new DataBaseManager(app);
		db.countSystemMessage(); // the app's database is made on first use
		ContentValues row = new ContentValues();
		row.put("date", "d0");
		app.openOrCreateDatabase("bodybuilding.db", 0, null).insert("system_message", null, row);
		final SysMessageDetailActivity screen = Robolectric.buildActivity(SysMessageDetailActivity.class,
				new Intent(app, SysMessageDetailActivity.class).putExtra("msgItem", msg)).setup().get();
		screen.findViewById(R.id.button1).performClick();

		TestBackend.await(() -> screen.isFinishing() && ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		assertEquals(99, shadowOf(screen).getResultCode());
		assertTrue(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		Presence answer;
		do {
			answer = (Presence) presences.nextResult(30000);
		} while (answer != null && answer.getType() != Presence.Type.subscribed);
		assertEquals("1001@chat.example", answer.getFrom());
		assertEquals(0, db.countSystemMessage());
	}
}
