/*
 * Robolectric tests for two wallet screens. In the first, the bank-card picker's add button and
 * its first list row each start a different screen. In the second, the ID check's send button
 * starts a countdown label, and a second press starts SettingPwdActivity. Each assertion pops the
 * next intent from the activity shadow's queue of started screens.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletCardAndIdTest {

	@Test
	public void aBankCardIsAddedOrChosenForAWithdrawal() {
		SelectBankCardActivity activity = Robolectric.setupActivity(SelectBankCardActivity.class);
		activity.findViewById(R.id.select_bankcard_add).performClick();
		assertEquals(AddBankCardActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ListView cards = (ListView) activity.findViewById(R.id.select_bankcard_listview);
		// getNextStartedActivity removes the intent it returns, so the add click's intent is
		// already gone and the next check sees only the row click. Row 0 must exist as soon as
		// setup returns, because no reply is awaited.
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		assertEquals(WithdrawalsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theIdCheckCountsDownThenLeadsToThePayPassword() throws Exception {
		SettingIDActivity activity = Robolectric.setupActivity(SettingIDActivity.class);
		final Button send = (Button) activity.findViewById(R.id.send);
		send.performClick();
		// Waits for the label to end in S, then the regex requires digits before it. A running
		// countdown label such as 59S passes.
		TestBackend.await(() -> send.getText().toString().endsWith("S"));
		assertTrue(send.getText().toString().matches("\\d+S"));
		// The second press, made while the countdown label is showing, is what must start
		// SettingPwdActivity.
		send.performClick();
		assertEquals(SettingPwdActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
