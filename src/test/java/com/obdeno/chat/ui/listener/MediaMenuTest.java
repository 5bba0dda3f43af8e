/*
 * Drives the popup menus that the last row of a chat opens for picture and voice messages, using a
 * real XMPP server and the backend's data folder to serve the files. setUp logs the app in as 1001
 * and bob in as 1002. receive() has bob send one file message, waits until it is stored as the
 * most recent message, and opens the chat with bob; menu() clicks one entry of the last row's
 * popup. The tests then check the intents started, the files saved, the messages forwarded or
 * deleted, and the player and audio route of a voice message.
 */
package com.obdeno.chat.ui.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatMessage;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.TestBackend;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.obdeno.chat.ui.view.LinkmanActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The picture and voice message menus that a chat's media rows open (Pop with PicListener, VoiceListener). */
@RunWith(RobolectricTestRunner.class)
public class MediaMenuTest {

	private ChatServer chat;
	private XMPPConnection bob;
	/**
	 * Chat screen opened by receive(); menu() reads its list.
	 */
	private ChatBarActivity screen;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer();
		chat.login("1001");
		bob = chat.other("1002");
	}

	@After
	public void tearDown() {
		chat.stop();
	}

	/** bob sends a file message; the chat with bob opens. */
	private void receive(int type, String url) throws Exception {
		// The file is written under the backend's data folder at the message's url, so a download
		// of that url finds it.
		new File(chat.data, url).getParentFile().mkdirs();
		Files.write(new File(chat.data, url).toPath(), "file".getBytes());
		Message m = new Message("1001@chat.example", Message.Type.chat);
		m.setBody("file");
		// The ttype and url properties mark the message as a file message of that type at that
		// path.
		m.setProperty("ttype", type);
		m.setProperty("url", url);
		bob.sendPacket(m);
		// Waiting until the recent list holds exactly this url confirms the message is stored
		// before the chat screen reads it.
		TestBackend.await(() -> ChatDBManger.getRecent().size() == 1 && url.equals(ChatDBManger.getRecent().get(0).getURL()));
		ChatFriend cf = new ChatFriend();
		cf.setFriendId("1002");
		screen = Robolectric.buildActivity(ChatBarActivity.class,
				new Intent(app, ChatBarActivity.class).putExtra("ChatFriend", cf)).setup().get();
	}

	/** Opens the menu of the last row and clicks the entry named tag. */
	private void menu(String tag) {
		ListView list = (ListView) screen.findViewById(R.id.chat_bar_list);
		// Building the last row and clicking it opens that row's popup menu.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		// Menu entries are found by their tags, which are their visible labels.
		View entry = pop.getContentView().findViewWithTag(tag);
		entry.performClick();
		// Idling the main looper runs the work the entry posted, so the popup is dismissed and its
		// effects are visible when menu() returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(pop.isShowing());
	}

	@Test
	public void pictureMenuOpensSavesForwardsAndDeletes() throws Exception {
		receive(ChatMessage.TYPE_PIC, "pic/a.jpg");
		ChatMessage pic = HDCache.getInstance(app).getAllMessages("1002@chat.example").get(0);

		menu("打开"); // not saved yet: the file server's copy, as a picture
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(Constants.SERVER_URL + "pic/a.jpg", view.getDataString());

		menu("保存");
		TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Saving downloads the file to the message's local path; the contents "file" come from the
		// file that receive() wrote.
		assertEquals("file", new String(Files.readAllBytes(new File(pic.getLocalPath()).toPath())));
		assertEquals("文件已经保存在" + pic.getLocalPath() + "中", ShadowToast.getTextOfLatestToast());

		menu("转发");
		assertEquals(LinkmanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Forwarding keeps the message in HDCache.forwordMSG for LinkmanActivity to send.
		assertEquals(pic.getId(), HDCache.forwordMSG.getId());

		menu("删除");
		// Deleting the only message empties the stored messages, the recent list and the chat
		// list.
		assertTrue(HDCache.getInstance(app).getAllMessages("1002@chat.example").isEmpty());
		assertTrue(ChatDBManger.getRecent().isEmpty());
		assertEquals(0, ((ListView) screen.findViewById(R.id.chat_bar_list)).getAdapter().getCount());
	}

	/** Forwarding sends the message with its file to the friend picked in LinkmanActivity. */
	@Test
	public void forwardSendsToTheFriendPicked() throws Exception {
		XMPPConnection carol = chat.other("1003");
		PacketCollector inbox = carol.createPacketCollector(new PacketTypeFilter(Message.class));
		PacketCollector presences = carol.createPacketCollector(new PacketTypeFilter(Presence.class));
		// Carol is made a friend first so that she is the one entry LinkmanActivity lists; the
		// loop blocks until her subscribe request arrives.
		ChatSRV.getInstance().requestAddFriend(app, "1003", null);
		while (((Presence) presences.nextResult(5000)).getType() != Presence.Type.subscribe) {
		}
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo("1001@chat.example");
		carol.sendPacket(yes);
		TestBackend.await(() -> ChatSRV.getInstance().isMyFrined(app, "1003@chat.example"));
		receive(ChatMessage.TYPE_PIC, "pic/b.jpg");
		menu("转发");
		LinkmanActivity linkman = Robolectric.setupActivity(LinkmanActivity.class);
		ListView friends = (ListView) linkman.findViewById(R.id.linkman_list);
		assertEquals(1, friends.getAdapter().getCount());
		// Picking carol sends her a message with the forwarded file's url and ttype.
		shadowOf(friends).performItemClick(0);
		Message got = (Message) inbox.nextResult(5000);
		assertEquals("pic/b.jpg", got.getProperty("url"));
		assertEquals(ChatMessage.TYPE_PIC, got.getProperty("ttype"));
	}

	/** Voice: the earpiece is chosen and the downloaded file plays; a delete leaves the earlier text as latest. */
	@Test
	public void voiceMenuSwitchesToEarpiecePlaysAndDeletes() throws Exception {
		Message text = new Message("1001@chat.example", Message.Type.chat);
		text.setBody("before");
		bob.sendPacket(text);
		receive(ChatMessage.TYPE_VOICE, "voice/v.amr");
		// Index 1 is the voice message, which comes after the earlier text.
		ChatMessage voice = HDCache.getInstance(app).getAllMessages("1002@chat.example").get(1);
		// Registers the local file with the shadow player as a 1000 ms clip that prepares at once,
		// so playback of that path can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getLocalPath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertTrue(HDCache.soundMode);
		menu("听筒"); // the speaker plays now, so the menu offers the earpiece
		// The player field is set once playback starts, so waiting for it ends once playback has
		// begun.
		TestBackend.await(() -> ReflectionHelpers.getField(screen, "player") != null);
		assertFalse(HDCache.soundMode);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(audio.isSpeakerphoneOn());
		MediaPlayer player = ReflectionHelpers.getField(screen, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertTrue(new File(voice.getLocalPath()).exists());
		// soundMode is a static flag, so it is reset to its starting value for later tests.
		HDCache.soundMode = true;

		menu("删除");
		// Deleting the latest message makes the earlier text the recent entry, leaving one stored
		// message.
		assertEquals("before", ChatDBManger.getRecent().get(0).getContent());
		assertEquals(1, HDCache.getInstance(app).getAllMessages("1002@chat.example").size());
	}
}
