/*
 * The match publishing screen checks its custom price before sending request 11308 with the player
 * count, requirement text, price and payment choice. A free match sends costType "2" and an empty
 * payType. A custom price sends costType "3" and payType "0". A missing, malformed or too small
 * price only shows a toast.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.sport.SportBackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VenuesAddActivityTest extends SportBackendTest {
	private VenuesAddActivity activity;

	@Before
	public void setUp() throws Exception {
		// The 11308 reply is queued for every test, though only tests that publish consume it.
		backend.reply(11308, "{}");
		Intent intent = new Intent().putExtra("orderVenId", "v9").putExtra("totalPrice", "120")
				.putExtra("sellOrderMxId", "mx3");
		activity = Robolectric.buildActivity(VenuesAddActivity.class, intent).setup().get();
	}

	/**
	 * Clicks OK, waits until the request has arrived and the screen is finishing, then returns
	 * that request.
	 */
	private BackendServer.Request publish() throws Exception {
		activity.findViewById(R.id.btnOk).performClick();
		TestBackend.await(() -> backend.last("11308") != null && activity.isFinishing());
		return backend.last("11308");
	}

	@Test
	public void publishesACustomPricedMatchWithItsRequirement() throws Exception {
		ViewGroup fightNum = (ViewGroup) activity.findViewById(R.id.fightNum);
		// The third child of the player count group is sent as fightNum "2".
		fightNum.getChildAt(2).performClick();
		activity.findViewById(R.id.requirement).performClick();
		// The requirement screen is started for a result, and its "content" extra comes back as
		// fightDescription.
		Intent requirement = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AddFightVenuesRequirementActivity.class.getName(), requirement.getComponent().getClassName());
		shadowOf(activity).receiveResult(requirement, Activity.RESULT_OK, new Intent().putExtra("content", "会打球"));
		((EditText) activity.findViewById(R.id.etPrice)).setText("12.345");

		BackendServer.Request sent = publish();
		assertEquals("2", sent.param("fightNum"));
		assertEquals("会打球", sent.param("fightDescription"));
		assertEquals("v9", sent.param("orderVenId"));
		assertEquals("3", sent.param("costType"));
		// "12.345" goes out as "12.3", with one decimal place.
		assertEquals("12.3", sent.param("perCost"));
		assertEquals("0", sent.param("payType"));
		assertEquals("120", sent.param("perPrice"));
		assertEquals("mx3", sent.param("sellOrderMxId"));
		assertEquals("发布拼场成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFreeMatchHasNoPayTypeAndACustomPriceIsRequired() throws Exception {
		// With an empty price field, the first click only asks for a price.
		activity.findViewById(R.id.btnOk).performClick();
		assertEquals("请输入自定义价格", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.etPrice)).setText("1.2.3");
		activity.findViewById(R.id.btnOk).performClick();
		assertEquals("请输入正确的自定义价格", ShadowToast.getTextOfLatestToast());
		// Neither refused click reaches the backend.
		assertTrue(backend.server.requests.isEmpty());

		// Marking the match free lifts the price check. The online payment box checked after it
		// still leaves payType empty.
		activity.findViewById(R.id.check_free).performClick();
		activity.findViewById(R.id.check_online_pay).performClick();
		BackendServer.Request sent = publish();
		assertEquals("2", sent.param("costType"));
		assertEquals("", sent.param("payType"));
	}

	@Test
	public void aCustomPriceUnderATenthOrOfADotAloneIsRefused() throws Exception {
		// 0.05 is below the smallest accepted price of a tenth, and a lone dot is not a number, so
		// both are refused.
		for (String price : new String[] { "0.05", "." }) {
			((EditText) activity.findViewById(R.id.etPrice)).setText(price);
			activity.findViewById(R.id.btnOk).performClick();
			assertEquals("请输入正确的自定义价格", ShadowToast.getTextOfLatestToast());
		}
		// Exactly one toast appears per click, so nothing else showed one.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
