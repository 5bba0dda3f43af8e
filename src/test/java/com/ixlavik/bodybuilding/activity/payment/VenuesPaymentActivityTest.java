/*
 * Drives VenuesPaymentActivity with a signed-in user and the test backend. open builds the screen
 * from an intent holding amount 30, booking B1, three pay types and the chosen payType. Canned
 * backend replies to 6003 and 6248 then steer the remaining-time label and the order request. The
 * tests cover the time running out or showing hours, and an Alipay answer of 9000 leading to
 * SportPaySuccessActivity. They also check the steps before paying: a method must be chosen, a
 * phone bound, and after a failed order the pay button works again. dialogText also serves
 * SportDetailActivityTest.
 */
package com.ixlavik.bodybuilding.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.my.TiePhoneActivity;
import com.ixlavik.bodybuilding.activity.sport.SportPaySuccessActivity;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.view.dialog.SprotDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VenuesPaymentActivityTest extends SportBackendTest {

	@Before
	public void setUp() throws Exception {
		// JUnit runs the superclass's @Before first, so the backend already exists and this user
		// replaces any earlier one.
		signIn("13800000000");
	}

	private static PayType payType(String type, String name) {
		// Builds the PayType from JSON so Gson sets its fields by name. paytypeId is p plus the
		// type, so type 2 gives p2.
		return new Gson().fromJson("{\"payType\":\"" + type + "\",\"payName\":\"" + name + "\",\"paytypeId\":\"p"
				+ type + "\"}", PayType.class);
	}

	private VenuesPaymentActivity open(String payType) {
		ArrayList<PayType> types = new ArrayList<PayType>();
		types.add(payType("1", "慧动卡支付"));
		types.add(payType("2", "支付宝"));
		types.add(payType("4", "微信支付"));
		Intent intent = new Intent().putExtra("totalAmount", "30").putExtra("bookNumber", "B1")
				.putExtra("payTypeList", types).putExtra("payType", payType);
		// setup takes the activity through create, start and resume, so the returned screen is
		// live and has read every extra.
		return Robolectric.buildActivity(VenuesPaymentActivity.class, intent).setup().get();
	}

	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog or it is not a SprotDialog, which is why callers
		// put the constant first in equals.
		if (!(dialog instanceof SprotDialog)) {
			return null;
		}
		// Takes the first child of the dialog's content frame as its message, so it depends on
		// that layout placing the TextView first.
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText()
				.toString();
	}

	@Test
	public void theOrderClosesWhenItsPaymentTimeIsUp() throws Exception {
		// A count of 0 closes the screen on its own. The 6003 request must carry the booking
		// number from the intent.
		backend.reply(6003, "{\"count\":\"0\"}");
		final VenuesPaymentActivity activity = open("2");
		TestBackend.await(() -> activity.isFinishing());
		assertEquals("B1", backend.last("6003").param("bookNumber"));
	}

	@Test
	public void aRemainingTimeOfAnHourOrMoreShowsItsHours() throws Exception {
		// 3725 seconds is 1 h 02 min 05 s. The regex leaves the last digit open because the
		// countdown may tick before the label is read.
		backend.reply(6003, "{\"count\":\"3725\"}");
		final TextView time = (TextView) open("2").findViewById(R.id.venues_payment_time);
		TestBackend.await(() -> time.getText().length() > 0);
		assertTrue(time.getText().toString(), time.getText().toString().matches("支付剩余时间   1:02:0\\d"));
	}

	@Test
	public void alipayAnsweringPaidOpensTheSportSuccess() throws Exception {
		backend.reply(6248, "{\"payTn\":\"TN1\"}");
		// pay_sport as payType selects the sport success screen. Setting 9000 makes the Alipay
		// call answer paid; the base class sets it back to 6001 after each test.
		final VenuesPaymentActivity activity = open("pay_sport");
		PayTask.setResultStatus("9000");
		activity.findViewById(R.id.venues_payment_radio_zhifubao).performClick();
		activity.findViewById(R.id.venues_payment_buttom).performClick();
		TestBackend.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
		// Moves the main looper's clock 1300 ms ahead so work the screen posts with a delay after
		// RESULT_OK runs before the started screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(SportPaySuccessActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paymentNeedsABoundPhoneAndAFailedOrderCanBeRetried() throws Exception {
		final VenuesPaymentActivity activity = open("2");
		activity.findViewById(R.id.venues_payment_buttom).performClick();
		// No pay method is checked yet, so the click only shows this toast and sends nothing.
		assertEquals("请选择一种支付方式！", ShadowToast.getTextOfLatestToast());

		// An empty mobile counts as no bound phone. Paying then starts TiePhoneActivity with
		// isForm 2 instead of ordering.
		signIn("");
		activity.findViewById(R.id.venues_payment_radio_zhifubao).performClick();
		activity.findViewById(R.id.venues_payment_buttom).performClick();
		Intent tie = shadowOf(activity).getNextStartedActivity();
		assertEquals(TiePhoneActivity.class.getName(), tie.getComponent().getClassName());
		assertEquals("2", tie.getStringExtra("isForm"));

		// no reply for the order: the failure is shown and the pay button works again
		signIn("138");
		activity.findViewById(R.id.venues_payment_buttom).performClick();
		// The button stays unclickable while the 6248 request is pending.
		assertFalse(activity.findViewById(R.id.venues_payment_buttom).isClickable());
		TestBackend.await(() -> backend.last("6248") != null 
				&& "请求失败！".equals(dialogText()));
		// The button is re-enabled only after a delay; advancing 1100 ms runs it, and checking
		// before that would see it still disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(activity.findViewById(R.id.venues_payment_buttom).isClickable());
	}
}
