/*
 * Walks from the venue list to a venue's detail screen and through each of its rows. The fixed
 * rows cover activities, cards and booking, with ticket rows after them. The detail screen's
 * request 502 supplies the name, org code, type, hours and tickets that its rows pass on as
 * extras. A second test buys two cards and pays first through the radio
 * venues_payment_radio_zhifubao, which leaves the payment screen open. It then pays with the
 * in-app card and a password, which leads on to the success and order screens. A refused 502 shows
 * the server's message.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaySuccessActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.adapter.my.order.MyOrderAdapter;
import com.ixlavik.bodybuilding.model.venues.VenuesTicket;
import com.ixlavik.bodybuilding.view.dialog.SprotDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find's venue tile opens VenuesIndexActivity (FindGridAndUploadTest); from its list to one venue and on. */
@RunWith(RobolectricTestRunner.class)
public class VenuesIndexActivityTest extends SportBackendTest {

	/** The venue screen the list opens with intent, once its 502 reply is shown. */
	private VenuesNewDetailsActivity venue(Intent intent) throws Exception {
		// The 502 reply is queued before the screen is built, so its request is answered with this
		// venue. Its fields are the ones the row taps later carry on.
		backend.reply(502, "{\"venueName\":\"体育馆\",\"orgCode\":\"o1\",\"type\":\"2\",\"startTime\":\"08:30\","
				+ "\"endTime\":\"22:00\",\"timeInterval\":\"1\",\"venSelCount\":\"2\","
				+ "\"ticketList\":[{\"title\":\"羽毛球票\",\"ventBookId\":\"t1\",\"perperPrice\":\"15\"}]}");
		final VenuesNewDetailsActivity venue = Robolectric.buildActivity(VenuesNewDetailsActivity.class, intent)
				.setup().get();
		// The list adapter appears only once the reply has been handled.
		TestBackend.await(() -> ((ListView) venue.findViewById(R.id.venues_list)).getAdapter() != null);
		// Callers must open the venue with the id "v9".
		assertEquals("v9", backend.last("502").param("venueId"));
		assertEquals("体育馆", ((TextView) venue.findViewById(R.id.top_title)).getText().toString());
		return venue;
	}

	/** Taps the venue's row and gives the screen it opens. */
	private static Intent tap(VenuesNewDetailsActivity venue, int row, Class<?> screen) {
		((ListView) venue.findViewById(R.id.venues_list)).performItemClick(null, row, row);
		// Reading the started intent consumes it, so each tap's screen is checked once.
		Intent opened = shadowOf(venue).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return opened;
	}

	@Test
	public void aListedVenueOpensItsActivitiesCardsBookingAndTickets() throws Exception {
		// Two followed venues are listed, and the second row carries "v9".
		backend.reply(501, "{\"focusVenueList\":[{\"fkId\":\"v1\",\"bigPicPath\":\"\"},{\"fkId\":\"v9\",\"bigPicPath\":\"\"}]}");
		final VenuesIndexActivity index = Robolectric.setupActivity(VenuesIndexActivity.class);
		final ListView list = (ListView) index.findViewById(R.id.venues_list);
		TestBackend.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(index).getNextStartedActivity();
		assertEquals("v9", opened.getStringExtra("VenuesId"));
		VenuesNewDetailsActivity venue = venue(opened);
		// Rows 0 to 2 are fixed entries, so the first ticket is the fourth item.
		assertEquals("羽毛球票", ((ListView) venue.findViewById(R.id.venues_list)).getAdapter().getItem(3));

		backend.reply(20024, "{\"venueActivityList\":[]}");
		// Setting up the activities screen is enough for it to send 20024 with the venue id.
		Robolectric.buildActivity(VenuesSportActivity.class, tap(venue, 0, VenuesSportActivity.class)).setup();
		TestBackend.await(() -> backend.last("20024") != null);
		assertEquals("v9", backend.last("20024").param("venueId"));

		Intent cards = tap(venue, 1, VenuesCardActivity.class);
		assertEquals("v9", cards.getStringExtra("VenuesId"));
		assertEquals("o1", cards.getStringExtra("orgCode"));
		// Type "2" from the 502 reply reaches the card screen, which then sends 507 rather than
		// 506.
		assertEquals("2", cards.getStringExtra("type"));

		// Every booking extra is copied from the 502 reply.
		Intent booking = tap(venue, 2, ScreeningSiteNewActivity.class);
		String[] keys = {"venueId", "venueName", "startTime", "endTime", "timeInterval", "venSelCount"};
		String[] values = {"v9", "体育馆", "08:30", "22:00", "1", "2"};
		for (int i = 0; i < keys.length; i++) {
			// The key is the assertion message, so a failure names the extra.
			assertEquals(keys[i], values[i], booking.getStringExtra(keys[i]));
		}

		Intent ticket = tap(venue, 3, VenuesUserInformationActivity.class);
		assertEquals("t1", ((VenuesTicket) ticket.getSerializableExtra("ticket")).getVentBookId());
		assertEquals("v9", ticket.getStringExtra("venueId"));
	}

	@Test
	public void aCardBoughtAtTheVenueStaysUnpaidWithAlipayAndIsPaidWithTheInAppCard() throws Exception {
		// signIn is inherited from SportBackendTest.
		signIn("13800000000");
		VenuesNewDetailsActivity venue = venue(new Intent().putExtra("VenuesId", "v9"));
		// Only the venue's own list has a card, and 507 is the request the type "2" card screen
		// sends.
		backend.reply(507, "{\"venueCardList\":[{\"venueCardId\":\"c1\",\"cardName\":\"游泳卡\",\"cardPrice\":\"40\","
				+ "\"cardSellPrice\":\"25\",\"goodId\":\"g1\",\"validateDate\":\"2026-12-31\"}],\"otherVenueCardList\":[]}");
		final VenuesCardActivity cards = Robolectric.buildActivity(VenuesCardActivity.class,
				tap(venue, 1, VenuesCardActivity.class)).setup().get();
		final ListView own = (ListView) cards.findViewById(R.id.venues_father_listView);
		TestBackend.await(() -> own.getAdapter() != null);
		assertEquals("o1", backend.last("507").param("orgCode"));
		own.performItemClick(null, 0, 0);

		backend.reply(8002, "{\"totalAmount\":\"50.0\",\"bookNumber\":\"B3\",\"payTypeList\":["
				+ "{\"payType\":\"1\",\"payName\":\"慧动卡支付\",\"paytypeId\":\"p1\"},"
				+ "{\"payType\":\"2\",\"payName\":\"支付宝\",\"paytypeId\":\"p2\"}]}");
		final VenuesBuyCardActivity buying = Robolectric.buildActivity(VenuesBuyCardActivity.class,
				shadowOf(cards).getNextStartedActivity()).setup().get();
		((ViewGroup) buying.findViewById(R.id.venues_buy_card_number)).getChildAt(2).performClick();
		buying.findViewById(R.id.venues_buy_card_button).performClick();
		// The 8002 order reply leads to the payment screen being started.
		TestBackend.await(() -> shadowOf(buying).peekNextStartedActivity() != null);
		assertEquals("c1", backend.last("8002").param("venuCardId"));
		assertEquals("50.0", backend.last("8002").param("totalAmount"));
		assertEquals("2", backend.last("8002").param("goodCount"));

		// All three payment replies are queued at once, and the two pay paths below use them in
		// turn.
		backend.reply(6248, "{\"payTn\":\"TN1\"}").reply(21010, "{}").reply(21008, "{}");
		final VenuesPaymentActivity payment = Robolectric.buildActivity(VenuesPaymentActivity.class,
				shadowOf(buying).getNextStartedActivity()).setup().get();
		// This radio sends 6248 with the order's bookNumber and ends in a SprotDialog, leaving the
		// payment screen open.
		payment.findViewById(R.id.venues_payment_radio_zhifubao).performClick();
		payment.findViewById(R.id.venues_payment_buttom).performClick();
		TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SprotDialog);
		assertEquals("B3", backend.last("6248").param("bookNumber"));
		assertFalse(payment.isFinishing());

		// The card radio sends 21010 with paytypeId "p1", the entry whose payType is "1", and then
		// shows a password dialog.
		payment.findViewById(R.id.venues_payment_radio_huidongcard).performClick();
		payment.findViewById(R.id.venues_payment_buttom).performClick();
		TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_edit) != null);
		assertEquals("p1", backend.last("21010").param("paytypeId"));
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.pay_password_edit)).setText("123456");
		// Confirming sends the password and the total in 21008. The screen then finishes with
		// RESULT_OK and starts the success screen.
		password.findViewById(R.id.pay_password_ok).performClick();
		TestBackend.await(() -> payment.isFinishing());
		assertEquals("123456", backend.last("21008").param("payPsw"));
		assertEquals("50.0", backend.last("21008").param("totalAmount"));
		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());

		VenuesPaySuccessActivity success = Robolectric.buildActivity(VenuesPaySuccessActivity.class,
				shadowOf(payment).getNextStartedActivity()).setup().get();
		assertEquals("预定成功!", ((TextView) success.findViewById(R.id.success_pay_txt)).getText().toString());
		// The order button opens MyOrderFormActivity and finishes the success screen.
		success.findViewById(R.id.success_pay_dingdan).performClick();
		Intent orders = shadowOf(success).getNextStartedActivity();
		assertEquals(MyOrderFormActivity.class.getName(), orders.getComponent().getClassName());
		assertTrue(success.isFinishing());
		ListView rows = (ListView) Robolectric.buildActivity(MyOrderFormActivity.class, orders).setup().get()
				.findViewById(R.id.venues_list);
		// The order list uses MyOrderAdapter and has at least one row with a name view.
		assertTrue(rows.getAdapter() instanceof MyOrderAdapter);
		assertNotNull(rows.getChildAt(0).findViewById(R.id.item_my_order_form_name));
	}

	@Test
	public void aRefusedVenueShowsTheServersMessage() throws Exception {
		// A header with retStatus 1 makes the detail screen show retMessage as a toast.
		backend.reply(502, "{\"header\":{\"retStatus\":1,\"retMessage\":\"场馆已下线\"}}");
		Robolectric.buildActivity(VenuesNewDetailsActivity.class, new Intent().putExtra("VenuesId", "v3")).setup();
		TestBackend.await(() -> "场馆已下线".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("场馆已下线", ShadowToast.getTextOfLatestToast());
		assertEquals("v3", backend.last("502").param("venueId"));
	}
}
