package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.sport.Sport;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportOrderConfirmActivityTest extends SportBackendTest {

	private Intent order(String totalAmount) throws Exception {
		backend.reply(510, "{\"totalAmount\":\"" + totalAmount + "\",\"bookNumber\":\"B2\",\"payTypeList\":[]}");
		final SportOrderConfirmActivity activity = Robolectric.buildActivity(SportOrderConfirmActivity.class,
				new Intent().putExtra("Sport", SportDetailActivityTest.sport("1"))).setup().get();
		assertEquals("费用：30/人", ((TextView) activity.findViewById(R.id.cost)).getText().toString());
		activity.findViewById(R.id.btn_submit_order).performClick();
		TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("7", backend.last("510").param("actId"));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aPaidOrderGoesToPaymentAsASportPayment() throws Exception {
		Intent pay = order("30");
		assertEquals(VenuesPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("B2", pay.getStringExtra("bookNumber"));
		assertEquals("pay_sport", pay.getStringExtra("payType"));
		assertEquals("7", ((Sport) pay.getSerializableExtra("sport")).getActId());
	}

	@Test
	public void aZeroOrderNeedsNoPayment() throws Exception {
		assertEquals(MyOrderFormActivity.class.getName(), order("0.00").getComponent().getClassName());
	}
}
