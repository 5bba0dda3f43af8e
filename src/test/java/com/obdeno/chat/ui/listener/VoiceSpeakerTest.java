/*
 * Receives a voice message from a second test account, writes a small file at the local path the
 * cache gives it, and checks that picking the speaker entry from the row's popup starts playback
 * on the speaker. The static HDCache.soundMode is shared with every other test in the process.
 * This test sets it to false, so tearDown puts it back to true.
 */
package com.obdeno.chat.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.obdeno.chat.utils.HDCache;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** A saved voice message played through the speaker from its menu (VoiceListener's "外放"). */
@RunWith(RobolectricTestRunner.class)
public class VoiceSpeakerTest {

	private ChatServer chat;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
	}

	@After
	public void tearDown() {
		// Restores the static mode this test changes; without this, a later test would start with
		// the earpiece chosen.
		HDCache.soundMode = true;
		chat.stop();
	}

	@Test
	public void aSavedVoicePlaysOnTheSpeaker() throws Exception {
		chat.login("1001");
		XMPPConnection bob = chat.other("1002");
		// A voice message is an ordinary chat packet marked by the "ttype" and "url" properties;
		// the chat layer must turn it into a ChatMessage with a local path.
		Message m = new Message("1001@chat.example", Message.Type.chat);
		m.setBody("file");
		m.setProperty("ttype", ChatMessage.TYPE_VOICE);
		m.setProperty("url", "voice/v.amr");
		bob.sendPacket(m);
		// Waits until the incoming message has reached the database, so the cache lookup below
		// finds it at index 0.
		TestBackend.await(() -> ChatDBManger.getRecent().size() == 1);
		ChatMessage voice = HDCache.getInstance(app).getAllMessages("1002@chat.example").get(0);
		// The parent folders may not exist yet, and the file must be on disk so playback has a
		// real source.
		new File(voice.getLocalPath()).getParentFile().mkdirs();
		Files.write(new File(voice.getLocalPath()).toPath(), "file".getBytes()); // saved before
		// Registers a 1000 ms clip with no preparation delay, since the shadow player needs media
		// info for a data source before it can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getLocalPath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		HDCache.soundMode = false; // the earpiece was chosen before, so the menu offers the speaker
		ChatFriend cf = new ChatFriend();
		cf.setFriendId("1002");
		final ChatBarActivity screen = Robolectric.buildActivity(ChatBarActivity.class,
				new Intent(app, ChatBarActivity.class).putExtra("ChatFriend", cf)).setup().get();

		ListView list = (ListView) screen.findViewById(R.id.chat_bar_list);
		// Building the first row and clicking it opens the row's popup menu.
		list.getAdapter().getView(0, null, list).performClick();
		View entry = shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag("外放");
		entry.performClick();
		// Playback starts asynchronously, so the wait ends only once the mode has flipped to
		// speaker and the screen's private player field has been set.
		TestBackend.await(() -> HDCache.soundMode && ReflectionHelpers.getField(screen, "player") != null);
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		MediaPlayer player = ReflectionHelpers.getField(screen, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// Speaker playback is expected on the music stream, not the voice-call stream.
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(player).getTheAudioStreamType());
	}
}
