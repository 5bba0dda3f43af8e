/*
 * Runs PersonalActivity against a ChatServer, which bundles a backend for numbered requests and a
 * chat server for two users. The test first makes u2 a friend of u1 over the chat connection, then
 * checks that u2's home offers a chat and that u1's own empty album offers adding a photo. setUp
 * registers the home reply and an empty album, and signs in u1; tearDown stops the server,
 * destroys the ImageLoader and puts back the static login and chat host and port captured in the
 * fields.
 */
package com.ixlavik.bodybuilding.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardavik.api.ApiClient;
import com.gardavik.api.ChatFriend;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.ReleaseImageActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdeno.chat.ChatServer;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.ChatBarActivity;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A friend's home leads to the chat; one's own empty album to adding a photo. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRoutesTest {
	private static final String HOME = "{\"personalInfoList\":[{\"isCoach\":\"1\",\"isCLubMan\":\"1\",\"sex\":\"2\",\"nickName\":\"Li\","
			+ "\"sigNature\":\"hi\",\"bigpicPath\":\"\",\"age\":\"25\",\"conStellName\":\"白羊\",\"sexUalityName\":\"异性\",\"height\":\"170\","
			+ "\"weight\":\"60\",\"cityName\":\"南京\",\"proName\":\"江苏\",\"districtName\":\"鼓楼\",\"hobbyProname\":\"跑步\","
			+ "\"movieHobbyName\":\"\",\"musicHobbyName\":\"\",\"storyHobbyName\":\"\",\"visitorNum\":\"3\"}],\"clubList\":[]}";
	/**
	 * These fields are read when the test instance is built, before setUp runs, so tearDown can
	 * write the earlier values back.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final LoginEntity login = BodyBuildingUtil.mLoginEntity;
	private final String chatHost = Constants.CHAT_HOST;
	private final int chatPort = Constants.CHAT_PORT;
	private ChatServer chat;

	@Before
	public void setUp() throws Exception {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		chat = new ChatServer();
		// reply returns the backend, so the home and the empty album are registered in one chain.
		chat.backend.reply(1019, HOME).reply(210, "{\"albumList\":[]}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
	}

	@After
	public void tearDown() {
		chat.stop();
		ImageLoader.getInstance().destroy();
		BodyBuildingUtil.mLoginEntity = login;
		Constants.CHAT_HOST = chatHost;
		Constants.CHAT_PORT = chatPort;
	}

	private PersonalActivity open(String userId) throws Exception {
		final PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class,
				new Intent().putExtra("userId", userId)).setup().get();
		TestBackend.await(() -> "Li".equals(((TextView) screen.findViewById(R.id.personal_name)).getText().toString()));
		return screen;
	}

	@Test
	public void aFriendsHomeOpensTheChatAndOwnEmptyAlbumAddsAPhoto() throws Exception {
		// u1 signs in to chat, and u2 gets a separate connection of its own to answer on.
		chat.login("u1");
		XMPPConnection friend = chat.other("u2");
		// A one-element array lets the anonymous callback set a flag that the wait lambda can
		// read.
		final boolean[] asked = new boolean[1];
		ChatSRV.getInstance().requestAddFriend(app, "u2", new ApiClient.OperateCallback() {
			@Override
			public void onSuccess() {
				asked[0] = true;
			}

			@Override
			public void onFailure(String msg) {
			}
		});
		TestBackend.await(() -> asked[0]);
		// u2 accepts by sending a subscribed presence addressed to u1 in the chat server's domain.
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo("u1@" + ChatServer.DOMAIN);
		friend.sendPacket(yes);
		// Friendship is confirmed asynchronously, so the test waits until ChatSRV lists u2 as a
		// friend.
		TestBackend.await(() -> ChatSRV.getInstance().isMyFrined(app, "u2@" + ChatServer.DOMAIN));

		PersonalActivity home = open("u2");
		ShadowActivity shadow = shadowOf(home);
		// For a friend the bottom button reads 聊天 instead of +好友.
		assertEquals("聊天", ((TextView) home.findViewById(R.id.personal_bottom_addFriend)).getText().toString());
		home.findViewById(R.id.personal_bottom_addFriend).performClick();
		Intent talk = shadow.getNextStartedActivity();
		assertEquals(ChatBarActivity.class.getName(), talk.getComponent().getClassName());
		// The chat screen gets a ChatFriend built from the page's userId and the nickname from the
		// home reply.
		ChatFriend cf = (ChatFriend) talk.getSerializableExtra("ChatFriend");
		assertEquals("u2", cf.getFriendId());
		assertEquals("Li", cf.getNickName());

		final PersonalActivity own = open("u1");
		own.findViewById(R.id.text3).performClick();
		// The empty album reply shows the add-photo button on one's own page.
		TestBackend.await(() -> own.findViewById(R.id.addPhoto).getVisibility() == View.VISIBLE);
		own.findViewById(R.id.addPhoto).performClick();
		Intent add = shadowOf(own).getNextStartedActivity();
		assertEquals(ReleaseImageActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("u1", add.getStringExtra("fkId"));
		// Adding a photo opens the release screen for the user's own album, with fkId u1 and
		// albuType "4".
		assertEquals("4", add.getStringExtra("albuType"));
	}
}
