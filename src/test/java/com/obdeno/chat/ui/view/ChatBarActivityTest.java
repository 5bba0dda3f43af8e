/*
 * Sends and receives text through ChatBarActivity and its TempChatBarActivity subclass against an
 * in-process chat server, for one-to-one and group chats. The send helper types into the input and
 * clicks send. The rows helper flattens the message list into one string, so a whole conversation
 * is compared at once. setUp logs in as 1001, and tearDown stops the server.
 */
package com.obdeno.chat.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatGroup;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatBarActivityTest {

	private ChatServer chat;

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
		chat.login("1001");
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	/**
	 * Types text into the input and clicks send, as a user would.
	 */
	static void send(android.app.Activity a, String text) {
		((EditText) a.findViewById(R.id.chat_bar_input)).setText(text);
		a.findViewById(R.id.chat_bar_send).performClick();
	}

	static String rows(android.app.Activity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.chat_bar_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('|');
		}
		return sb.toString();
	}

	/** A friend's chat and a non-friend's temporary chat: the text goes out and the reply shows. */
	@Test
	public void chatWithFriendAndNonFriendSendsAndReceives() throws Exception {
		// The same steps run for a friend's screen with peer 1002 and for the temporary-chat
		// subclass with peer 1003, each peer on its own account.
		for (Class<? extends ChatBarActivity> screen : new Class[] { ChatBarActivity.class, TempChatBarActivity.class }) {
			XMPPConnection other = chat.other(screen == ChatBarActivity.class ? "1002" : "1003");
			// The collector is created before anything is sent, so the outgoing text cannot be
			// missed.
			PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
			ChatFriend cf = new ChatFriend();
			cf.setFriendId(other.getUser().substring(0, 4));
			cf.setNickName("Bob");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ChatFriend", cf);
			final ChatBarActivity a = Robolectric.buildActivity(screen, intent).setup().get();
			assertEquals("Bob", ((TextView) a.findViewById(R.id.chat_bar_title)).getText().toString());
			send(a, "hello");
			Message got = (Message) inbox.nextResult(5000);
			// The sender's resource after '/' is dropped, so only the bare address is compared.
			assertEquals("1001@chat.example", got.getFrom().split("/")[0]);
			assertEquals("hello", got.getBody());
			Message reply = new Message("1001@chat.example", Message.Type.chat);
			reply.setBody("hi");
			other.sendPacket(reply);
			final String peer = other.getUser().split("/")[0];
			// Waits for the reply row, then checks the full order: the own text first, then the
			// peer's.
			TestBackend.await(() -> rows(a).endsWith(peer + ": hi|"));
			assertEquals("我: hello|" + peer + ": hi|", rows(a));
			// Ends this peer's connection before the next loop turn signs in a different one.
			other.disconnect();
		}
	}

	/** A club's group chat (extra "FromGroup" holding "ChatGroup"): a text to the group and one from it. */
	@Test
	public void groupChatSendsAndReceives() throws Exception {
		XMPPConnection other = chat.other("1002");
		// The peer joins the room first so that it receives what 1001 sends.
		MultiUserChat room = new MultiUserChat(other, "club7@conference.chat.example");
		room.join("1002");
		ChatGroup group = new ChatGroup();
		group.setGroupId("club7");
		Bundle bundle = new Bundle();
		bundle.putSerializable("ChatGroup", group);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatBarActivity.class).putExtra("FromGroup", bundle);
		final ChatBarActivity a = Robolectric.buildActivity(ChatBarActivity.class, intent).setup().get();
		send(a, "hello all");
		Message got = room.nextMessage(5000);
		// Skips room messages from other senders until the one from occupant nickname 1001
		// arrives.
		while (got != null && !"club7@conference.chat.example/1001".equals(got.getFrom())) {
			got = room.nextMessage(5000);
		}
		assertEquals("hello all", got.getBody());
		room.sendMessage("hi club");
		// A group message row is labeled with the sender's room nickname, here 1002.
		TestBackend.await(() -> rows(a).contains("1002: hi club"));
		assertEquals("我: hello all|1002: hi club|", rows(a));
	}
}
