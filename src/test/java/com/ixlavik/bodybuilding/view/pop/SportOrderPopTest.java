/*
 * Opens SportOrderPop over a payment-success screen. It checks that a server error on request type
 * 1010 shows a fixed toast text and not the server's own retMessage.
 */
package com.ixlavik.bodybuilding.view.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.sport.SportPaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportOrderPopTest extends SportBackendTest {
	/**
	 * Holds the type and name passed to onResult, in that order. This test does not assert them.
	 */
	private final String[] picked = new String[2];

	private SportOrderPop open() {
		// Building the pop sends the request with nothing else called, so the reply is set before
		// open.
		SportOrderPop pop = new SportOrderPop(Robolectric.setupActivity(SportPaySuccessActivity.class), 101);
		pop.setOnPopResultListener(new SportOrderPop.OnPopResultListener() {
			@Override
			public void onResult(String type, String name) {
				picked[0] = type;
				picked[1] = name;
			}
		});
		return pop;
	}

	@Test
	public void aServerErrorIsShown() throws Exception {
		backend.reply(1010, "{\"header\":{\"retStatus\":1,\"retMessage\":\"x\"}}");
		open();
		TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows this fixed text, and the reply's message x does not appear.
		assertEquals("服务器异常!", ShadowToast.getTextOfLatestToast());
	}
}
