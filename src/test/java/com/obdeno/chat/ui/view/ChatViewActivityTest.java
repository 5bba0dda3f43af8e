/*
 * Checks the conversation list screen and the unread count, using two texts, "one" and "two", that
 * account 1002 sends to 1001 in setUp. setUp waits until HDCache.unreadMsgCount reports 2, so both
 * tests start with the messages stored and unread.
 */
package com.obdeno.chat.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.api.ChatFriend;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.utils.HDCache;
import com.ixlavik.bodybuilding.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatViewActivityTest {

	private ChatServer chat;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		for (String text : new String[] { "one", "two" }) {
			Message m = new Message("1001@chat.example", Message.Type.chat);
			m.setBody(text);
			bob.sendPacket(m);
		}
		// Without this wait, the tests could run before the server had delivered both messages.
		TestBackend.await(() -> HDCache.unreadMsgCount(app) == 2);
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	/** The conversation list shows each peer with its unread count and latest text; a tap opens the chat. */
	@Test
	public void listsConversationsWithUnreadCounts() throws Exception {
		ChatViewActivity a = Robolectric.setupActivity(ChatViewActivity.class);
		ListView list = (ListView) a.findViewById(R.id.chat_view_list);
		// Two messages from one peer make a single conversation row.
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		// The row shows the peer, its unread count in brackets, and then the latest message, here
		// "two".
		assertEquals("1002@chat.example (2)\n1002@chat.example: two", row.getText().toString());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatBarActivity.class.getName(), next.getComponent().getClassName());
		// The chat is opened with a ChatFriend whose id is the user part of the peer's address,
		// 1002.
		assertEquals("1002", ((ChatFriend) next.getSerializableExtra("ChatFriend")).getFriendId());
	}

	/** The unread badge counts the messages not read yet; opening their chat reads them. */
	@Test
	public void unreadCountDropsWhenTheChatOpens() throws Exception {
		assertEquals(2, HDCache.unreadMsgCount(app));
		ChatFriend cf = new ChatFriend();
		cf.setFriendId("1002");
		// Creating and setting up the chat screen is enough; the count drops to 0 during its
		// setup.
		Robolectric.buildActivity(ChatBarActivity.class,
				new Intent(app, ChatBarActivity.class).putExtra("ChatFriend", cf)).setup();
		assertEquals(0, HDCache.unreadMsgCount(app));
	}
}
