/*
 * Resolves one peer from the intent extras. It uses that peer to load, send and refresh messages
 * through the shared ApiClient. Results of the rows' menus and of downloads come back as messages
 * to its handler, which changes the sound mode, reloads the list, or plays or announces a
 * downloaded file. While the screen is in the foreground, it registers itself with the client as
 * the open chat, so new messages refresh the list.
 */
package com.obdeno.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.api.ApiClient;
import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatGroup;
import com.ixlavik.bodybuilding.R;
import com.obdeno.chat.ui.adpater.ChatDetailListAdapter2;
import com.obdeno.chat.ui.listener.ChatCallBack;
import com.obdeno.chat.ui.listener.FileCallBack;
import com.obdeno.chat.utils.HDCache;

/**
 * The conversation with the friend (extra "ChatFriend") or the group (extra "FromGroup", a Bundle
 * holding "ChatGroup") it is handed: its messages, a box to send a text, and its history.
 */
public class ChatBarActivity extends Activity implements ChatCallBack {

	private ApiClient api;
	private ChatFriend friend;
	private ChatGroup group;
	/**
	 * The key for all calls. For a friend it is the JID from HDCache.getID; for a group it is the
	 * group id.
	 */
	private String peer;
	private ChatDetailListAdapter2 adapter;
	private MediaPlayer player;

	/**
	 * Created on the main thread, so each case updates views directly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 29: // the sound mode chosen in a voice message's menu
				// obj must be a Boolean. true routes voice to the speaker, false to the earpiece.
				HDCache.soundMode = (Boolean) msg.obj;
				((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(HDCache.soundMode);
				break;
			case 38: // a message was deleted
				refresh();
				break;
			case FileCallBack.WHAT:
				// arg2 0 means the download failed. Otherwise arg1 1 means a voice file, which is
				// played; any other kind shows the saved path.
				if (msg.arg2 == 0) {
					Toast.makeText(ChatBarActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 1) {
					playVoices((String) msg.obj, -1);
				} else {
					Toast.makeText(ChatBarActivity.this, "文件已经保存在" + msg.obj + "中", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_chat_bar_activity);
		api = HDCache.getInstance(this);
		friend = (ChatFriend) getIntent().getSerializableExtra("ChatFriend");
		Bundle fromGroup = getIntent().getBundleExtra("FromGroup");
		// The friend extra is checked first. Without it, the "FromGroup" bundle must be present.
		if (friend != null) {
			// A bare id such as "u1" becomes "u1@" plus CHAT_DOMAIN. An id that already contains
			// '@' is kept as it is.
			peer = HDCache.getID(friend.getFriendId());
			((TextView) findViewById(R.id.chat_bar_title)).setText(
					friend.getNickName() != null ? friend.getNickName() : friend.getFriendId());
		} else {
			group = (ChatGroup) fromGroup.getSerializable("ChatGroup");
			peer = group.getGroupId();
			((TextView) findViewById(R.id.chat_bar_title)).setText(peer);
			api.joinGroup(peer, null);
		}
		adapter = new ChatDetailListAdapter2(this, handler);
		((ListView) findViewById(R.id.chat_bar_list)).setAdapter(adapter);
		findViewById(R.id.chat_bar_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText box = (EditText) findViewById(R.id.chat_bar_input);
				// Input is trimmed, and blank input sends nothing.
				String text = box.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				api.sendText(peer, group != null, text, new ApiClient.OperateCallback() {
					@Override
					public void onSuccess() {
						// The box is cleared only on success, so text that failed to send stays
						// and can be sent again.
						box.setText("");
						refresh();
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(ChatBarActivity.this, "发送失败: " + msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		findViewById(R.id.chat_bar_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatBarActivity.this, ChatHistoryActivity.class);
				// History receives the group directly, not wrapped in a "FromGroup" bundle.
				if (friend != null) {
					intent.putExtra("ChatFriend", friend);
				} else {
					intent.putExtra("ChatGroup", group);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the screen is visible, the client holds this peer and a runnable that reloads the
		// list. onPause clears both.
		api.setOpenChat(peer, new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
		// Also reloads once here, to show messages that arrived while the screen was paused.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		api.setOpenChat(null, null);
	}

	private void refresh() {
		adapter.setChatMsglList(group != null ? api.getGroupAllMessages(peer) : api.getAllMessages(peer));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void playVoices(final String path, int position) {
		// VoiceListener sends the chosen sound mode (message 29) just before this call: play after it
		handler.post(new Runnable() {
			@Override
			public void run() {
				play(path);
			}
		});
	}

	private void play(String path) {
		try {
			// Only one player exists at a time. The previous one is released before a new one
			// starts.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			// Speaker mode uses the music stream, and earpiece mode uses the voice-call stream.
			player.setAudioStreamType(HDCache.soundMode ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
			player.setDataSource(path);
			// prepare runs synchronously. A failure in any step shows a toast instead of playing.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(this, "无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}
}
