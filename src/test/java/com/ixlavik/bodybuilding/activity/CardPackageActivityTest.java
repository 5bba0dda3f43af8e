/*
 * Drives the card package screen against the local test backend. The logged-in user id set in
 * setUp travels as a request parameter, and the url in the reply ends up loaded in the page's
 * WebView. A refusal header surfaces as a toast with the server's message. Each test builds a
 * fresh TestBackend, so request history and reply files never carry over. A last test checks that
 * the under-development screen shows the title passed in its intent.
 */
package com.ixlavik.bodybuilding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardPackageActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// The login entity is a static field, so each test replaces it; the userId assertion shows
		// the screen sends this "42".
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
	}

	@After
	public void tearDown() throws Exception {
		// Hands replies still on their way to this test's screens before the server goes; the
		// overridden stop settles once more.
		AppReplies.settle();
		backend.server.stop();
	}

	@Test
	public void theCardPackagePageOfTheUserIsShown() throws Exception {
		backend.reply(12001, "{\"url\":\"http://127.0.0.1/cards/42.html\"}");
		CardPackageActivity screen = Robolectric.setupActivity(CardPackageActivity.class);
		final WebView web = (WebView) screen.findViewById(R.id.card_package_img);
		// await simply returns after 30 s, so on a timeout it is the assertion below that fails,
		// not the wait.
		TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);

		assertEquals("http://127.0.0.1/cards/42.html", shadowOf(web).getLastLoadedUrl());
		// Request 12001 carries the user id and operateFlag "2".
		assertEquals("42", backend.last("12001").param("userId"));
		assertEquals("2", backend.last("12001").param("operateFlag"));
	}

	@Test
	public void aRefusalShowsTheServersMessage_noPageWithoutAUrl() throws Exception {
		backend.reply(12001, "{\"header\":{\"retStatus\":1,\"retMessage\":\"暂无卡券\"}}");
		CardPackageActivity screen = Robolectric.setupActivity(CardPackageActivity.class);
		TestBackend.await(() -> "暂无卡券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂无卡券", ShadowToast.getTextOfLatestToast());

		// An empty url: the screen must still close its loading dialog but load nothing, which the
		// null last-loaded URL proves.
		backend.reply(12001, "{\"url\":\"\"}");
		final CardPackageActivity second = Robolectric.setupActivity(CardPackageActivity.class);
		TestBackend.await(() -> !second.loadingDialog.isShowing());
		assertNull(shadowOf((WebView) second.findViewById(R.id.card_package_img)).getLastLoadedUrl());
	}

	@Test
	public void theUnderDevelopmentPageShowsItsTitle() {
		DevelopIngActiviry screen = Robolectric.buildActivity(DevelopIngActiviry.class,
				new Intent(RuntimeEnvironment.getApplication(), DevelopIngActiviry.class).putExtra("title", "积分商城")).setup().get();
		assertEquals("积分商城", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
	}
}
