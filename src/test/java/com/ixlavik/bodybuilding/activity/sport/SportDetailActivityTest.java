/*
 * Tests the sport detail flows on the shared backend. tapRow puts one row in the activity list
 * through reply 201, taps it and builds SportDetail2Activity, which loads the activity by 204.
 * That screen then opens SportDetailActivity, opens the H5 page, or closes on a refusal. detail
 * builds the opened screen and waits for its 203 text. The tests follow, unfollow and join a free
 * activity, and pay for a paid one through the confirmation and payment screens by Alipay, card or
 * WeChat. They also order from the H5 page and check a refused load.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.JoinSportAndClubHtmlActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivityTest;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportUserDes;
import com.ixlavik.pbl.view.XListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest extends SportBackendTest {
	/** The join button's label once joined, as the screen writes it. */
	private static final String JOINED = "\u8fdb\u5165\u7fa4\u804a";

	@Before
	public void setUp() throws Exception {
		// Every test gets this 203 reply. Its actDescription is the text detail() waits for in
		// sport_info.
		backend.reply(203, "{\"activityPlanExtendInfo\":{\"planContent\":\"<p>plan</p>\",\"actDescription\":\"晨跑五公里\"}}");
	}

	/**
	 * isToll is the only field the tests vary: 0 in the free join test and 1 in the paid ones.
	 */
	static Sport sport(String isToll) {
		Sport sport = new Sport();
		sport.actId = "7";
		sport.actName = "晨跑";
		sport.actGroupId = "g7";
		sport.isOfficial = "1";
		sport.status = "0";
		sport.isToll = isToll;
		sport.perCost = "30";
		sport.maxNum = "20";
		sport.startDate = "2026-01-02 07:00";
		sport.endDate = "2026-01-02 08:00";
		return sport;
	}

	/** The 204 reply: the activity and its organiser under one activityInfo. */
	private static String loaded(String isToll) {
		// Converts the Sport to a Gson tree and adds the organiser fields beside it, giving one
		// flat activityInfo. attentionNum 5 is the count the follow test starts from.
		JsonObject info = new Gson().toJsonTree(sport(isToll)).getAsJsonObject();
		info.addProperty("htmlUrl", "http://127.0.0.1/act/7.html");
		info.addProperty("nickName", "Li");
		info.addProperty("sex", "1");
		info.addProperty("age", "30");
		info.addProperty("attentionNum", "5");
		info.addProperty("isJoin", "1");
		info.addProperty("isAttention", "1");
		return "{\"activityInfo\":" + info + "}";
	}

	/** The activity list shows one row; a tap on it starts the detail, which loads it by 204. */
	private SportDetail2Activity tapRow(String isUserHtml, String reply204) throws Exception {
		// isUserHtml chooses the loader's branch: 1 leads to SportDetailActivity and 0 to the H5
		// page, as the tests using each show.
		backend.reply(201, "{\"activityEntityList\":[{\"actId\":\"7\",\"actName\":\"晨跑\",\"isUserHtml\":\""
				+ isUserHtml + "\"}]}").reply(204, reply204);
		SportIndexPBLActivity list = Robolectric.setupActivity(SportIndexPBLActivity.class);
		final XListView rows = (XListView) list.findViewById(R.id.list);
		// The XListView adapter counts header and footer rows too, so the data row exists only
		// once the count is larger than both.
		TestBackend.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		((ViewGroup) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).getChildAt(0).performClick();
		final SportDetail2Activity loader = Robolectric.buildActivity(SportDetail2Activity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The loader either closes or starts a screen, and waiting for either covers every test.
		// By then the 204 request has gone out with actId 7.
		TestBackend.await(() -> loader.isFinishing() || shadowOf(loader).peekNextStartedActivity() != null);
		assertEquals("7", backend.last("204").param("actId"));
		return loader;
	}

	/** The loaded detail, its plan shown. */
	private SportDetailActivity detail(SportDetail2Activity loader) throws Exception {
		// awaitStarted peeks instead of popping, so the intent stays queued for later assertions
		// on the same activity.
		Intent opened = awaitStarted(loader, SportDetailActivity.class);
		final SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, opened).setup().get();
		TestBackend.await(() -> "晨跑五公里".equals(text(detail, R.id.sport_info)));
		assertEquals("7", backend.last("203").param("actId"));
		assertEquals("Li", text(detail, R.id.sporter_name));
		return detail;
	}

	/** Waits until the screen the app started last is of that class (Robolectric keeps one list for the app). */
	private static Intent awaitStarted(final Activity activity, final Class<?> screen) throws Exception {
		// The intent is peeked twice, once for null and once for its class, and is left in the
		// queue. A screen of another class at the head keeps this waiting.
		TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null
				&& screen.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
		return shadowOf(activity).peekNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aListRowOpensTheLoadedDetailThatFollowsAndJoinsAFreeActivity() throws Exception {
		SportDetail2Activity loader = tapRow("1", loaded("0"));
		final SportDetailActivity activity = detail(loader);
		// 211 answers the follow click, 212 the unfollow and 206 the join, as the params checked
		// below show.
		backend.reply(211, "{}").reply(212, "{}").reply(206, "{}");
		activity.findViewById(R.id.attation).performClick();
		// Following raises the loaded count from 5 to 6, so a label starting with 6 shows that the
		// 211 reply was applied. The second click brings it back to 5 through 212.
		TestBackend.await(() -> text(activity, R.id.attation).startsWith("6"));
		assertEquals("1", backend.last("211").param("attType"));
		assertEquals("7", backend.last("211").param("fkId"));
		activity.findViewById(R.id.attation).performClick();
		TestBackend.await(() -> text(activity, R.id.attation).startsWith("5"));
		assertEquals("7", backend.last("212").param("fkId"));

		activity.findViewById(R.id.join).performClick();
		// A free activity joins directly through 206 with group g7. The button then reads JOINED
		// and the tel view appears.
		TestBackend.await(() -> JOINED.equals(text(activity, R.id.join)));
		assertEquals("g7", backend.last("206").param("actGroupId"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tel).getVisibility());

		// the detail hands the joined organiser state back, and the loader closes with it
		activity.finish();
		// Finishing sets the result, which carries the organiser as a SportUserDes under sud; its
		// isJoin reads 0 after this join.
		Intent back = shadowOf(activity).getResultIntent();
		assertEquals("0", ((SportUserDes) back.getSerializableExtra("sud")).getIsJoin());
		// Passing that result back under the detail's own intent makes the loader finish as well.
		shadowOf(loader).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), back);
		assertTrue(loader.isFinishing());
	}

	@Test
	public void aPaidActivityIsConfirmedLeftUnpaidByAlipayThenPaidWithTheCard() throws Exception {
		signIn("13800000000");
		// The 510 reply gives the order with amount 30, booking B1 and the card and Alipay types.
		// 6003 allows 600 seconds, and 6248 answers the Alipay order. 21010 and 21008 are
		// registered for the card payment, and the 21008 request must carry B1.
		backend.reply(510, "{\"totalAmount\":\"30\",\"bookNumber\":\"B1\",\"payTypeList\":["
				+ "{\"payName\":\"慧动卡支付\",\"paytypeId\":\"p1\",\"payType\":\"1\"},"
				+ "{\"payName\":\"支付宝\",\"paytypeId\":\"p2\",\"payType\":\"2\"}]}")
				.reply(6003, "{\"count\":\"600\"}").reply(6248, "{\"payTn\":\"TN1\"}").reply(21010, "{}")
				.reply(21008, "{}");
		final SportDetailActivity activity = detail(tapRow("1", loaded("1")));
		// For a paid activity the join opens SportJoinConfirmationActivity instead of sending 206.
		activity.findViewById(R.id.join).performClick();
		Intent confirmIntent = awaitStarted(activity, SportJoinConfirmationActivity.class);
		final SportJoinConfirmationActivity confirm = Robolectric.buildActivity(SportJoinConfirmationActivity.class,
				confirmIntent).setup().get();
		confirm.findViewById(R.id.submit).performClick();
		// Submitting the confirmation sends 510 with paySource 1 and the amount, then starts the
		// payment screen with that order.
		Intent payIntent = awaitStarted(confirm, VenuesPaymentActivity.class);
		assertEquals("1", backend.last("510").param("paySource"));
		assertEquals("30", backend.last("510").param("totalAmount"));

		final VenuesPaymentActivity pay = Robolectric.buildActivity(VenuesPaymentActivity.class, payIntent).setup().get();
		pay.findViewById(R.id.venues_payment_radio_zhifubao).performClick();
		pay.findViewById(R.id.venues_payment_buttom).performClick();
		// PayTask still answers 6001 from the base class, so the dialog shows the failure and the
		// result stays RESULT_CANCELED. The 6248 request carries Alipay's p2.
		TestBackend.await(() -> "支付失败！".equals(VenuesPaymentActivityTest.dialogText()));
		assertEquals("p2", backend.last("6248").param("paytypeId"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		// Advances 1100 ms so the pay button becomes clickable again before the card attempt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		pay.findViewById(R.id.venues_payment_radio_huidongcard).performClick();
		pay.findViewById(R.id.venues_payment_buttom).performClick();
		// The card choice asks for a pay password in a dialog. The test waits for its field, fills
		// six digits and confirms.
		TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_edit) != null);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_edit)).setText("123456");
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_ok).performClick();
		TestBackend.await(() -> pay.isFinishing());
		assertEquals("B1", backend.last("21008").param("bookNumber"));
		Intent success = awaitStarted(pay, SportPaySuccessActivity.class);

		// the paid result goes back through the confirmation to the detail, which shows it joined
		shadowOf(confirm).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		// The confirmation closes on the paid result, but the detail's label changes only once the
		// confirmation's result is passed on.
		assertTrue(confirm.isFinishing());
		assertTrue(!JOINED.equals(text(activity, R.id.join)));
		shadowOf(activity).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);
		assertEquals(JOINED, text(activity, R.id.join));

		// the success screen leads back to the activity list
		SportPaySuccessActivity done = Robolectric.buildActivity(SportPaySuccessActivity.class, success).setup().get();
		// scanOther starts the activity list and closes the success screen.
		done.findViewById(R.id.scanOther).performClick();
		awaitStarted(done, SportIndexPBLActivity.class);
		assertTrue(done.isFinishing());
	}

	@Test
	public void aPaidActivityPaidWithWeChatFailsWhileUnpaidAndSucceedsOncePaid() throws Exception {
		signIn("13800000000");
		// Only WeChat is offered. The 6248 reply holds the fields the WeChat pay request is built
		// from, including prepayid pp1.
		backend.reply(510, "{\"totalAmount\":\"30\",\"bookNumber\":\"B1\",\"payTypeList\":["
				+ "{\"payName\":\"微信支付\",\"paytypeId\":\"p4\",\"payType\":\"4\"}]}")
				.reply(6003, "{\"count\":\"600\"}").reply(6248, "{\"appid\":\"wx1\",\"partnerid\":\"m1\","
						+ "\"prepayid\":\"pp1\",\"noncestr\":\"n1\",\"timestamp\":\"100\"}");
		final SportDetailActivity activity = detail(tapRow("1", loaded("1")));
		activity.findViewById(R.id.join).performClick();
		final SportJoinConfirmationActivity confirm = Robolectric.buildActivity(SportJoinConfirmationActivity.class,
				awaitStarted(activity, SportJoinConfirmationActivity.class)).setup().get();
		confirm.findViewById(R.id.submit).performClick();
		ActivityController<VenuesPaymentActivity> screen = Robolectric.buildActivity(VenuesPaymentActivity.class,
				awaitStarted(confirm, VenuesPaymentActivity.class)).setup();
		final VenuesPaymentActivity pay = screen.get();
		pay.findViewById(R.id.venues_payment_radio_wx).performClick();
		pay.findViewById(R.id.venues_payment_buttom).performClick();
		// The base class leaves WeChat uninstalled, so the first attempt still sends 6248 but ends
		// in this toast.
		TestBackend.await(() -> "没有安装微信~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("p4", backend.last("6248").param("paytypeId"));

		// installed: WeChat gets the signed request and answers not paid
		WXAPIFactory.setWXAppInstalled(true);
		pay.findViewById(R.id.venues_payment_buttom).performClick();
		// weChatAnswers plays the app's pay entry screen, which returns the answer through
		// newIntent. The error code is still -2, so the pay fails.
		weChatAnswers(screen);
		TestBackend.await(() -> "支付失败！".equals(VenuesPaymentActivityTest.dialogText()));
		// The last sent request holds the prepay id from 6248 and a sign of 32 characters.
		PayReq sent = WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1);
		assertEquals("pp1", sent.prepayId);
		assertEquals(32, sent.sign.length());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		// Error code 0 makes the next answer paid. That gives RESULT_OK and, after the 1300 ms
		// delay, the success screen.
		WXAPIFactory.setErrCode(0);
		pay.findViewById(R.id.venues_payment_buttom).performClick();
		weChatAnswers(screen);
		TestBackend.await(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		awaitStarted(pay, SportPaySuccessActivity.class);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void anHtmlRowOpensTheH5PageWhosePaidJoinIsOrdered() throws Exception {
		// The list of pay types is empty because this test stops at the payment screen's intent.
		backend.reply(510, "{\"totalAmount\":\"30\",\"bookNumber\":\"B2\",\"payTypeList\":[]}");
		// isUserHtml 0 sends the loader to JoinSportAndClubHtmlActivity with isForm 1. That screen
		// loads the activity's htmlUrl into its WebView.
		SportDetail2Activity loader = tapRow("0", loaded("1"));
		Intent page = awaitStarted(loader, JoinSportAndClubHtmlActivity.class);
		assertEquals("1", page.getStringExtra("isForm"));
		JoinSportAndClubHtmlActivity html = Robolectric.buildActivity(JoinSportAndClubHtmlActivity.class, page).setup().get();
		assertEquals("http://127.0.0.1/act/7.html",
				shadowOf((WebView) html.findViewById(R.id.club_sport_webview)).getLastLoadedUrl());

		html.findViewById(R.id.club_sport_join).performClick();
		final SportOrderConfirmActivity order = Robolectric.buildActivity(SportOrderConfirmActivity.class,
				awaitStarted(html, SportOrderConfirmActivity.class)).setup().get();
		// The cost line comes from perCost 30 in the 204 reply.
		assertEquals("费用：30/人", text(order, R.id.cost));
		order.findViewById(R.id.btn_submit_order).performClick();
		// Submitting sends 510 with actId 7 and starts payment with booking B2, payType pay_sport
		// and the Sport itself.
		Intent pay = awaitStarted(order, VenuesPaymentActivity.class);
		assertEquals("7", backend.last("510").param("actId"));
		assertEquals("B2", pay.getStringExtra("bookNumber"));
		assertEquals("pay_sport", pay.getStringExtra("payType"));
		assertEquals("7", ((Sport) pay.getSerializableExtra("sport")).getActId());
	}

	@Test
	public void aRefusedLoadShowsTheServersMessageAndOpensNothing() throws Exception {
		// A header with retStatus 1 refuses the load. Its retMessage is toasted, nothing is
		// started and the loader closes.
		SportDetail2Activity loader = tapRow("1", "{\"header\":{\"retStatus\":1,\"retMessage\":\"活动已取消\"}}");
		assertEquals("活动已取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(loader).getNextStartedActivity());
		assertTrue(loader.isFinishing());
	}
}
