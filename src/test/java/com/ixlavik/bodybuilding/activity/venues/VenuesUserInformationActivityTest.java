/*
 * Checks the ticket booking screen, which takes a VenuesTicket and a venue id as extras. On
 * opening, it loads the ticket's notice URL into its web view. Its submit button sends request
 * type 512, and once the reply arrives the screen starts the payment screen with the reply's
 * bookNumber and finishes.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.model.venues.VenuesTicket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class VenuesUserInformationActivityTest extends SportBackendTest {

	@Test
	public void showsTheTicketNoticeAndOrdersTheTicket() throws Exception {
		// Only the fields the screen reads are set. showUrl is compared only against the URL the
		// web view was asked to load.
		VenuesTicket ticket = new VenuesTicket();
		ticket.showUrl = "http://127.0.0.1/notice.html";
		ticket.perperPrice = "15";
		ticket.ventBookId = "t1";
		ticket.title = "羽毛球票";
		ticket.goodId = "g5";
		// The bookNumber B4 in this reply is what the payment intent is expected to carry.
		backend.reply(512, "{\"totalAmount\":\"15\",\"bookNumber\":\"B4\",\"payTypeList\":[]}");
		final VenuesUserInformationActivity activity = Robolectric.buildActivity(VenuesUserInformationActivity.class,
				new Intent().putExtra("ticket", ticket).putExtra("venueId", "v9")).setup().get();
		assertEquals("http://127.0.0.1/notice.html",
				shadowOf((WebView) activity.findViewById(R.id.user_information_webview)).getLastLoadedUrl());

		activity.findViewById(R.id.user_information_submit_btn).performClick();
		// Finishing shows that the reply was handled, so the request and the started intent are
		// read only after this wait.
		TestBackend.await(() -> activity.isFinishing());
		assertEquals("v9", backend.last("512").param("venueId"));
		assertEquals("2", backend.last("512").param("bookSource"));
		// The ticket goes out as a one-item order list: its ventBookId is sent as goodRelId, its
		// goodId as goodId, and the count is 1.
		JsonObject item = backend.last("512").params.getAsJsonArray("saleOrderMxList").get(0).getAsJsonObject();
		assertEquals("t1", item.get("goodRelId").getAsString());
		assertEquals("1", item.get("goodCount").getAsString());
		assertEquals("g5", item.get("goodId").getAsString());
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(VenuesPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2", pay.getStringExtra("payType"));
		assertEquals("B4", pay.getStringExtra("bookNumber"));
	}
}
