/*
 * The health topic list for test type "2" is loaded through request 1033 with the signed-in user's
 * id. Tapping a topic opens PrivateRules in mode 5, titled with the topic name, and loads the
 * topic's page URL in its web view.
 */
package com.ixlavik.bodybuilding.activity.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.base.PrivateRules;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * The backend is set inside the test itself, and tearDown relies on it, so every test here
	 * must create it.
	 */
	private TestBackend backend;

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	@Test
	public void healthTopicsAreListed_aTopicOpensItsPageUnderItsName() throws Exception {
		backend = new TestBackend();
		// One topic is enough to check both the row text and the page it opens.
		backend.reply(1033, "{\"list\":[{\"topicTypeName\":\"睡眠自测\",\"htmlUrl\":\"http://127.0.0.1/sleep.html\"}]}");
		// The request reads the user id from this static login entity, so it is set before the
		// screen starts.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		// Type "2" selects the screen's title and is sent as testType.
		TestActivity screen = Robolectric.buildActivity(TestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("type", "2")).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// The adapter is only set once the 1033 reply has been handled.
		TestBackend.await(() -> list.getAdapter() != null);

		assertEquals("我的健康", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
		assertEquals("2", backend.last("1033").param("testType"));
		assertEquals("42", backend.last("1033").param("userId"));
		// Each row view is a plain TextView holding the topic name.
		assertEquals("睡眠自测", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(PrivateRules.class.getName(), page.getComponent().getClassName());
		assertEquals(5, page.getIntExtra("type", 0));
		PrivateRules rules = Robolectric.buildActivity(PrivateRules.class, page).setup().get();
		assertEquals("睡眠自测", ((TextView) rules.findViewById(R.id.top_title)).getText().toString());
		assertEquals("http://127.0.0.1/sleep.html",
				shadowOf((android.webkit.WebView) rules.findViewById(R.id.find_web)).getLastLoadedUrl());
	}
}
