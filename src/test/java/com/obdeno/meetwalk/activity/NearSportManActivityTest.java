/*
 * Tests NearSportManActivity against a local TestBackend that answers request 5308. setUp logs in
 * user 42 with sex 1 and starts OfflineImages. Each test queues a reply, starts the screen and
 * feeds one fix through the shadow LocationManager, which must send the 5308 request. Once the
 * list fills, rows are rendered through the adapter to check the distance, name and daily-sport
 * texts, the chat intent from say-hi, and that a recycled row is reset for the next user's head
 * image.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.api.ChatFriend;
import com.ixlavik.bodybuilding.OfflineImages;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.obdeno.chat.ui.view.TempChatBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby sportsmen: the first position fix asks 5308; rows show distances; say-hi opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class NearSportManActivityTest {
	/**
	 * Local server that answers by request code; it is created in setUp and stopped in tearDown.
	 */
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		OfflineImages.start();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setSex("1");
	}

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, so no server is left running.
		backend.server.stop();
	}

	/**
	 * Reads the text of the TextView with the given id inside a rendered row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sportsmenNearTheFirstFixAreListed() throws Exception {
		// The first user has every field filled; the second lacks nickname and sex and has an
		// empty daySportDistance, which exercises the fallbacks.
		backend.reply(5308, "{\"list\":[{\"userId\":\"7\",\"nickName\":\"Wang\",\"sex\":\"1\",\"distance\":\"0.35\",\"daySportDistance\":\"2.5\"},"
				+ "{\"userId\":\"8\",\"distance\":\"150.7\",\"daySportDistance\":\"\"}]}");
		final NearSportManActivity screen = Robolectric.setupActivity(NearSportManActivity.class);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(32.05);
		here.setLongitude(118.78);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		final ListView list = (ListView) screen.findViewById(R.id.lv_sportman);
		// The request is sent only after the first fix, so the list stays empty until the reply is
		// parsed; await polls until both rows exist.
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		// The request carries the fix's longitude as given.
		assertEquals("118.78", backend.last("5308").param("longitude"));

		View near = list.getAdapter().getView(0, null, list);
		// Distance arrives in km: 0.35 is shown as 350 m ("350米"), while 150.7 is shown as whole
		// kilometres, "150公里", so the fraction is dropped, not rounded.
		assertEquals("350米", text(near, R.id.tv_distance));
		assertEquals("今天运动了2.5公里", text(near, R.id.tv_sportdistance));
		View far = list.getAdapter().getView(1, null, list);
		// A missing nickname shows "匿名", and an empty daySportDistance shows the
		// not-exercised-today text.
		assertEquals("匿名", text(far, R.id.tv_name));
		assertEquals("150公里", text(far, R.id.tv_distance));
		assertEquals("他今天还没有参加运动", text(far, R.id.tv_sportdistance));

		// Say-hi on the first row must pass a ChatFriend for user 7.
		near.findViewById(R.id.tv_sayhi).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(TempChatBarActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("7", ((ChatFriend) chat.getSerializableExtra("ChatFriend")).getFriendId());
	}

	@Test
	public void aRecycledRowShowsItsOwnHeadAndTenKilometres() throws Exception {
		// "10" is expected back as "10.0", so the value is parsed as a number; the second user has
		// no imgUrl.
		backend.reply(5308, "{\"list\":[{\"userId\":\"7\",\"sex\":\"1\",\"imgUrl\":\"7.png\",\"distance\":\"1\",\"daySportDistance\":\"10\"},"
				+ "{\"userId\":\"8\",\"distance\":\"2\",\"daySportDistance\":\"0\"}]}");
		NearSportManActivity screen = Robolectric.setupActivity(NearSportManActivity.class);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		final ListView list = (ListView) screen.findViewById(R.id.lv_sportman);
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("今天运动了10.0公里", text(row, R.id.tv_sportdistance));
		// Row 1 is rendered into row 0's view, as ListView recycling does, so it must show
		// default_head_img and keep no background left over from user 7's image.
		ImageView head = (ImageView) list.getAdapter().getView(1, row, list).findViewById(R.id.user_icon);
		assertEquals(null, head.getBackground());
		assertEquals(R.drawable.default_head_img, shadowOf(head.getDrawable()).getCreatedFromResId());
	}
}
