/*
 * With type "1", the card screen sends only request 506 and shows just the list of other venues'
 * cards, hiding its own list. Tapping a card opens VenuesBuyCardActivity with that card as a
 * serialized extra.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;
import com.ixlavik.bodybuilding.model.venues.VenuesCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesCardType1Test extends SportBackendTest {

	@Test
	public void typeOneAsksFor506AndOffersTheOtherVenuesCards() throws Exception {
		// The own-card list is empty and the other list has one card, so only the other list has a
		// row to tap.
		backend.reply(506, "{\"venueCardList\":[],\"otherVenueCardList\":[{\"venueCardId\":\"c7\",\"cardName\":\"羽毛球卡\","
				+ "\"cardPrice\":\"60\",\"cardSellPrice\":\"45\",\"goodId\":\"g7\",\"validateDate\":\"2026-12-31\"}]}");
		Intent intent = new Intent().putExtra("VenuesId", "v1").putExtra("orgCode", "o2").putExtra("type", "1");
		final VenuesCardActivity cards = Robolectric.buildActivity(VenuesCardActivity.class, intent).setup().get();
		final ListView other = (ListView) cards.findViewById(R.id.venues_sub_listView);
		TestBackend.await(() -> other.getAdapter() != null);
		// No 507 request is sent here; the same screen sends 507 for type "2" in
		// VenuesIndexActivityTest.
		assertNull(backend.last("507"));
		assertEquals("v1", backend.last("506").param("venueId"));
		assertEquals("o2", backend.last("506").param("orgCode"));
		assertEquals(View.GONE, cards.findViewById(R.id.venues_father_listView).getVisibility());
		assertEquals(View.VISIBLE, other.getVisibility());

		// The row view built by the adapter is passed along with the click.
		other.performItemClick(other.getAdapter().getView(0, null, other), 0, 0);
		Intent buy = shadowOf(cards).getNextStartedActivity();
		assertEquals(VenuesBuyCardActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("c7", ((VenuesCard) buy.getSerializableExtra("card")).getVenueCardId());
	}
}
