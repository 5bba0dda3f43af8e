/*
 * Builds the conversation list on each resume from ChatDBManger: one text row per recent session,
 * showing the peer, its unread count and its latest message. A tap rebuilds a ChatFriend or
 * ChatGroup from that row's message and opens ChatBarActivity with the extras that ChatBarActivity
 * reads.
 */
package com.obdeno.chat.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatGroup;
import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.ui.adpater.ChatDetailListAdapter2;
import com.obdeno.chat.utils.HDCache;

import java.util.ArrayList;
import java.util.List;

/** The conversations: each friend or group with its latest message and unread count; a tap opens it. */
public class ChatViewActivity extends Activity {

	/**
	 * Kept in the same order as the list rows, so a tapped position indexes it directly.
	 */
	private List<ChatMessage> recent = new ArrayList<ChatMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_chat_view_activity);
		HDCache.getInstance(this);
		((ListView) findViewById(R.id.chat_view_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatMessage m = recent.get(position);
				Intent intent = new Intent(ChatViewActivity.this, ChatBarActivity.class);
				// The group is wrapped in a Bundle under "FromGroup", which is where
				// ChatBarActivity looks for it.
				if (m.isGroup()) {
					ChatGroup group = new ChatGroup();
					group.setGroupId(m.getPeer());
					Bundle bundle = new Bundle();
					bundle.putSerializable("ChatGroup", group);
					intent.putExtra("FromGroup", bundle);
				} else {
					ChatFriend friend = new ChatFriend();
					// Keeps the part of the JID before '@'. For example, "u1@host" becomes "u1";
					// ChatBarActivity turns it back into the JID with HDCache.getID.
					friend.setFriendId(m.getPeer().substring(0, m.getPeer().indexOf('@')));
					intent.putExtra("ChatFriend", friend);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded and a new adapter is set each time, so returning from a chat shows the new
		// latest messages and counts.
		recent = ChatDBManger.getRecent();
		List<String> rows = new ArrayList<String>();
		for (ChatMessage m : recent) {
			int unread = ChatDBManger.unreadCount(m.getPeer());
			// Each row looks like "u1@host (3)" followed by a line break and "u1: hi". The count
			// is left out when there are no unread messages.
			rows.add(m.getPeer() + (unread > 0 ? " (" + unread + ")" : "") + "\n"
					+ ChatDetailListAdapter2.text(m));
		}
		((ListView) findViewById(R.id.chat_view_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
