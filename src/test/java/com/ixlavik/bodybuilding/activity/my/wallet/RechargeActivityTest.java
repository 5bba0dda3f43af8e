/*
 * Tests RechargeActivity on top of SportBackendTest, which supplies the backend and signIn. The
 * screen loads its top-up methods with 21005, sends the order with 21006, finishes with RESULT_OK
 * once payment reports success, and after a delay opens RechargeDetailActivity, whose confirm
 * leads either to adding a bank card or to the gesture lock depending on the static
 * MyWalletActivity.isPayPswUsed. PayTask and WXAPIFactory are set up before each test to give the
 * payment outcome.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.gesturelock.GestureLockActivity;
import com.ixlavik.bodybuilding.fragment.MyFragment2Test;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends SportBackendTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts signed in with this phone number.
		signIn("13800000000");
	}

	@After
	public void tearDown() {
		// One test sets the static pay password flag to "1", so it is reset to keep the next test
		// starting without one.
		MyWalletActivity.isPayPswUsed = "0";
	}

	@Test
	public void topsUpTheWalletAndShowsTheAmountCredited() throws Exception {
		backend.reply(21005, "{\"payTypeList\":[{\"payType\":\"2\",\"payName\":\"支付宝\",\"paytypeId\":\"p2\"},"
				+ "{\"payType\":\"3\",\"payName\":\"银联支付\",\"paytypeId\":\"p3\"},"
				+ "{\"payType\":\"3\",\"payName\":\"银联\",\"paytypeId\":\"p5\"}]}");
		backend.reply(21006, "{\"bookNumber\":\"R1\",\"payTn\":\"TN9\"}");
		// The Alipay task is set to report status "9000", which this test treats as a completed
		// payment.
		PayTask.setResultStatus("9000");
		final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
				MyFragment2Test.rows(Robolectric.setupActivity(MyWalletActivity.class)).get(0)).setup().get();
		final ListView methods = (ListView) activity.findViewById(R.id.recharge_listView);
		// The wait needs both the methods request and the closed loading dialog, so the list is
		// final before it is counted.
		TestBackend.await(() -> backend.last("21005") != null && !activity.loadingDialog.isShowing());
		// Of the three methods replied, one row is listed.
		assertEquals(1, methods.getAdapter().getCount());
		((EditText) activity.findViewById(R.id.recharge_amount)).setText("12.345");
		activity.findViewById(R.id.recharge_confirm).performClick();
		TestBackend.await(() -> shadowOf(activity).getResultCode() == RechargeActivity.RESULT_OK);
		assertEquals("11", backend.last("21006").param("paySource"));
		assertEquals("12.34", backend.last("21006").param("totalAmount"));
		assertEquals("p2", backend.last("21006").param("paytypeId"));
		// The detail screen is started after a delay, so the main looper is run forward by 1.3
		// seconds before looking for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RechargeDetailActivity.class.getName(), detail.getComponent().getClassName());

		RechargeDetailActivity credited = Robolectric.buildActivity(RechargeDetailActivity.class, detail).setup().get();
		assertEquals("¥ 12.34",
				((TextView) credited.findViewById(R.id.recharge_detail_amountInfo)).getText().toString());
		// no pay password yet: confirming leads to setting one, through the bank card
		credited.findViewById(R.id.recharge_detail_confirm).performClick();
		// Accepting the dialog leads to adding a bank card, marked with isForm "3".
		ShadowDialog.getLatestDialog().findViewById(R.id.join_club_ok).performClick();
		Intent next = shadowOf(credited).getNextStartedActivity();
		assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("isForm"));

		// With the flag set to "1", the same confirm opens the gesture lock instead.
		MyWalletActivity.isPayPswUsed = "1";
		credited.findViewById(R.id.recharge_detail_confirm).performClick();
		assertEquals(GestureLockActivity.class.getName(),
				shadowOf(credited).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTopUpPaidWithWeChatReachesTheAmountCredited() throws Exception {
		backend.reply(21005, "{\"payTypeList\":[{\"payType\":\"2\",\"payName\":\"支付宝\",\"paytypeId\":\"p2\"},"
				+ "{\"payType\":\"4\",\"payName\":\"微信支付\",\"paytypeId\":\"p4\"}]}");
		backend.reply(21006, "{\"bookNumber\":\"R2\",\"appid\":\"wx1\",\"partnerid\":\"m1\",\"prepayid\":\"pp2\","
				+ "\"noncestr\":\"n1\",\"timestamp\":\"100\"}");
		// WeChat is reported installed and set to answer with error code 0, which the test treats
		// as success.
		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setErrCode(0);
		ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class,
				MyFragment2Test.rows(Robolectric.setupActivity(MyWalletActivity.class)).get(0)).setup();
		final RechargeActivity activity = screen.get();
		final ListView methods = (ListView) activity.findViewById(R.id.recharge_listView);
		TestBackend.await(() -> backend.last("21005") != null && !activity.loadingDialog.isShowing());
		// Choosing the second row's select control makes p4 the method sent with the order.
		methods.getAdapter().getView(1, null, methods).findViewById(R.id.item_recharge_select).performClick();
		((EditText) activity.findViewById(R.id.recharge_amount)).setText("20");
		activity.findViewById(R.id.recharge_confirm).performClick();
		weChatAnswers(screen);
		TestBackend.await(() -> shadowOf(activity).getResultCode() == RechargeActivity.RESULT_OK);
		assertEquals("p4", backend.last("21006").param("paytypeId"));
		// The last request sent to WeChat carries the prepayid from the 21006 reply.
		assertEquals("pp2", WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1).prepayId);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(RechargeDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noTopUpMethodsLeaveNothingToConfirm() throws Exception {
		backend.reply(21005, "{\"payTypeList\":[]}");
		// Built without the wallet intent; with no methods listed, confirming an amount of 10
		// sends no order request.
		final RechargeActivity activity = Robolectric.setupActivity(RechargeActivity.class);
		TestBackend.await(() -> backend.last("21005") != null && !activity.loadingDialog.isShowing());
		((EditText) activity.findViewById(R.id.recharge_amount)).setText("10");
		activity.findViewById(R.id.recharge_confirm).performClick();
		assertEquals(null, backend.last("21006"));
	}
}
