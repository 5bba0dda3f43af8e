package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.venues.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportJoinConfirmationActivityTest extends SportBackendTest {

	private SportJoinConfirmationActivity open(Sport sport) {
		Intent intent = new Intent().putExtra("Sport", sport).putExtra("createUserName", "Li").putExtra("type", 1);
		return Robolectric.buildActivity(SportJoinConfirmationActivity.class, intent).setup().get();
	}

	@Test
	public void aFreeActivityIsJoinedAtOnce() throws Exception {
		Sport sport = SportDetailActivityTest.sport("0");
		sport.perCost = "0";
		backend.reply(206, "{}");
		final SportJoinConfirmationActivity activity = open(sport);
		activity.findViewById(R.id.submit).performClick();
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("7", backend.last("206").param("actId"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPaidActivityIsOrderedAndPaidAsASportPayment() throws Exception {
		backend.reply(510, "{\"totalAmount\":\"30\",\"bookNumber\":\"B1\",\"payTypeList\":"
				+ "[{\"payName\":\"支付宝\",\"paytypeId\":\"p2\",\"payType\":\"2\"}]}");
		final SportJoinConfirmationActivity activity = open(SportDetailActivityTest.sport("1"));
		activity.findViewById(R.id.submit).performClick();
		TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals("1", backend.last("510").param("paySource"));
		assertEquals("30", backend.last("510").param("totalAmount"));
		assertEquals("20", backend.last("510").param("maxNum"));

		Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(VenuesPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("B1", pay.getStringExtra("bookNumber"));
		assertEquals("pay_sport", pay.getStringExtra("payType"));
		assertEquals("p2", ((List<PayType>) pay.getSerializableExtra("payTypeList")).get(0).getPaytypeId());

		// an unpaid return keeps the sign-up open; a paid one reports the join
		shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
