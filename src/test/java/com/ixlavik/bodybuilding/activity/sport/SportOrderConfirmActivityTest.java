/*
 * A zero total from request 510 lets the order be submitted without choosing a payment. Submitting
 * opens the order list screen directly.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportOrderConfirmActivityTest extends SportBackendTest {

	@Test
	public void aZeroOrderNeedsNoPayment() throws Exception {
		// The reply is queued before the screen is built, so the screen's request gets it. The
		// empty pay type list leaves nothing to choose.
		backend.reply(510, "{\"totalAmount\":\"0.00\",\"bookNumber\":\"B2\",\"payTypeList\":[]}");
		final SportOrderConfirmActivity activity = Robolectric.buildActivity(SportOrderConfirmActivity.class,
				new Intent().putExtra("Sport", SportDetailActivityTest.sport("1"))).setup().get();
		activity.findViewById(R.id.btn_submit_order).performClick();
		// Peeking does not consume the started intent, so the next line can still take it.
		TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MyOrderFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
