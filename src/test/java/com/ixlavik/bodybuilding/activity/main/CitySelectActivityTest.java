/*
 * Tests CitySelectActivity against a TestBackend reply for request type 1027 and the Configuration
 * store. The first test saves city code 320100, waits for the list, and checks that only the
 * matching row shows its check mark. It then picks the second row and saves with the title button,
 * expecting result code 333, the code in the result intent, and the new code and short city name
 * in Configuration. The second test fails the list request and expects the server's retMessage as
 * a toast. Saving with nothing chosen then shows a prompt toast and leaves the screen open.
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
	}

	@Test
	public void theSavedCityIsMarked_theChosenOneIsSavedAndReturnedWithItsCode() throws Exception {
		backend.reply(1027, "{\"cityList\":[{\"name\":\"南京市\",\"code\":\"320100\",\"firstLetter\":\"N\"},"
				+ "{\"name\":\"苏州市\",\"code\":\"320500\",\"firstLetter\":\"S\"}]}");
		// Written before the screen starts, so the saved code is in place by the time the list
		// rows are built.
		new Configuration(RuntimeEnvironment.getApplication()).putString("curCityCode", "320100");
		final CitySelectActivity screen = Robolectric.setupActivity(CitySelectActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list arrives asynchronously, and the adapter is only set once it has.
		TestBackend.await(() -> list.getAdapter() != null);

		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.check).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.check).getVisibility());

		// The click goes to the row view itself, so the row's own listener is what selects the
		// city.
		list.getAdapter().getView(1, null, list).performClick();
		screen.findViewById(R.id.titleButton).performClick();

		assertEquals(333, shadowOf(screen).getResultCode());
		assertEquals("320500", shadowOf(screen).getResultIntent().getStringExtra("code"));
		assertEquals("320500", new Configuration(screen).getString("curCityCode"));
		// The stored name drops the list name's last character: 苏州市 becomes 苏州.
		assertEquals("苏州", new Configuration(screen).getCityName());
	}

	@Test
	public void savingBeforeTheListCameAsksForACity_aFailedListShowsTheServersMessage() throws Exception {
		backend.reply(1027, "{\"header\":{\"retStatus\":1,\"retMessage\":\"城市列表暂不可用\"}}");
		CitySelectActivity screen = Robolectric.setupActivity(CitySelectActivity.class);
		// The failure toast comes asynchronously, so the test polls the latest toast text.
		TestBackend.await(() -> "城市列表暂不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("城市列表暂不可用", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.titleButton).performClick();
		assertEquals("请选择当前城市", ShadowToast.getTextOfLatestToast());
		// Saving without a chosen city keeps the screen open.
		assertEquals(false, screen.isFinishing());
	}
}
