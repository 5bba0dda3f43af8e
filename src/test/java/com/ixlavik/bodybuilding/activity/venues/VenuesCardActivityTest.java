package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesCardActivityTest extends SportBackendTest {

	@Test
	public void listsAVenuesCardsAndBuysTwoOfOne() throws Exception {
		backend.reply(507, "{\"venueCardList\":[{\"venueCardId\":\"c1\",\"cardName\":\"游泳卡\",\"cardPrice\":\"40\","
				+ "\"cardSellPrice\":\"25\",\"goodId\":\"g1\",\"validateDate\":\"2026-12-31\"}],\"otherVenueCardList\":[]}");
		Intent intent = new Intent().putExtra("VenuesId", "v9").putExtra("orgCode", "o1").putExtra("type", "2");
		final VenuesCardActivity cards = Robolectric.buildActivity(VenuesCardActivity.class, intent).setup().get();
		final ListView own = (ListView) cards.findViewById(R.id.venues_father_listView);
		TestBackend.await(() -> own.getAdapter() != null);
		assertEquals("v9", backend.last("507").param("venueId"));
		assertEquals("o1", backend.last("507").param("orgCode"));
		assertEquals(View.GONE, cards.findViewById(R.id.venues_sub_listView).getVisibility());

		own.performItemClick(own.getAdapter().getView(0, null, own), 0, 0);
		Intent buy = shadowOf(cards).getNextStartedActivity();
		assertEquals(VenuesBuyCardActivity.class.getName(), buy.getComponent().getClassName());

		backend.reply(8002, "{\"totalAmount\":\"50.0\",\"bookNumber\":\"B3\",\"payTypeList\":[]}");
		final VenuesBuyCardActivity buying = Robolectric.buildActivity(VenuesBuyCardActivity.class, buy).setup().get();
		((ViewGroup) buying.findViewById(R.id.venues_buy_card_number)).getChildAt(2).performClick();
		assertEquals("￥50.0元", ((TextView) buying.findViewById(R.id.venues_buy_card_new_price)).getText().toString());
		buying.findViewById(R.id.venues_buy_card_button).performClick();
		TestBackend.await(() -> shadowOf(buying).peekNextStartedActivity() != null);
		assertEquals("4", backend.last("8002").param("paySource"));
		assertEquals("c1", backend.last("8002").param("venuCardId"));
		assertEquals("50.0", backend.last("8002").param("totalAmount"));
		assertEquals("2", backend.last("8002").param("goodCount"));
		Intent pay = shadowOf(buying).getNextStartedActivity();
		assertEquals(VenuesPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2", pay.getStringExtra("payType"));
		assertEquals("B3", pay.getStringExtra("bookNumber"));
	}
}
