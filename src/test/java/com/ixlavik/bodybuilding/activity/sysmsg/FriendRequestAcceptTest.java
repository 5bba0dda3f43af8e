/*
 * A subscribe presence from a second chat user is stored as a system message. The message is
 * listed on the screen opened from the first row of MyFragment2 and accepted from its detail
 * screen. Accepting adds the sender to the roster, sends a subscribed presence back and finishes
 * with result code 99. The list drops the row once it receives that result.
 */
package com.ixlavik.bodybuilding.activity.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.fragment.MyFragment2Test;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.service.ChatSRV;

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
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A friend request over chat becomes a system message, accepted from the "my" page's list. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestAcceptTest {

	/**
	 * A fresh chat server is started for each test and stopped in tearDown.
	 */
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

	private static ListView rows(SysMessageActivity screen) {
		return (ListView) screen.findViewById(R.id.step_list);
	}

	@Test
	public void aRequestIsListedThenAcceptedFromTheList() throws Exception {
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		// The collector is made before the request goes out, so the answering presence cannot be
		// missed.
		PacketCollector presences = bob.createPacketCollector(new PacketTypeFilter(Presence.class));
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo("1001@chat.example");
		bob.sendPacket(ask);
		final DataBaseManager db = new DataBaseManager(app);
		// Waits until exactly one system message is stored before the list is opened.
		TestBackend.await(() -> db.countSystemMessage() == 1); // the "my" button's red dot

		// The list is opened with the intent of the first row of the "my" page, as the user would
		// reach it.
		SysMessageActivity list = Robolectric.buildActivity(SysMessageActivity.class,
				MyFragment2Test.rows(Robolectric.setupActivity(MyFragment2.class)).get(0)).setup().get();
		assertEquals("1002 请求添加您为好友", rows(list).getAdapter().getItem(0));
		rows(list).performItemClick(null, 0, 0);
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		final SysMessageDetailActivity screen = Robolectric.buildActivity(SysMessageDetailActivity.class,
				opened.intent).setup().get();
		// button1 accepts the request.
		screen.findViewById(R.id.button1).performClick();

		TestBackend.await(() -> screen.isFinishing() && ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		assertEquals(99, shadowOf(screen).getResultCode());
		assertTrue(ChatSRV.getInstance().isMyFrined(app, "1002@chat.example"));
		// Presences other than subscribed are skipped. nextResult gives null after 30000 ms with
		// nothing received, which ends the loop, and the next line then throws on the null answer.
		Presence answer;
		do {
			answer = (Presence) presences.nextResult(30000);
		} while (answer != null && answer.getType() != Presence.Type.subscribed);
		assertEquals("1001@chat.example", answer.getFrom());
		// Hands the detail screen's result back to the list, which then shows no rows.
		shadowOf(list).receiveResult(opened.intent, 99, shadowOf(screen).getResultIntent());
		assertEquals(0, rows(list).getAdapter().getCount());
	}
}
