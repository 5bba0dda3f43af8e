/*
 * Taps each row of a screen's step_list in turn and checks which screens they open, in order. It
 * does this for the My page and for the wallet. rows works on any activity whose layout has a
 * step_list that is a ListView.
 */
package com.ixlavik.bodybuilding.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.CardPackageActivity;
import com.ixlavik.bodybuilding.activity.my.PrivacyActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.MyWalletActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.RechargeActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.SelectBankCardActivity;
import com.ixlavik.bodybuilding.activity.my.wallet.SettingIDActivity;
import com.ixlavik.bodybuilding.activity.sysmsg.SysMessageActivity;
import com.ixlavik.bodybuilding.activity.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFragment2Test {

	/** What each row of the screen's list opens when tapped, top to bottom. */
	public static List<Intent> rows(Activity screen) {
		// The cast fails unless step_list is a plain ListView.
		ListView list = (ListView) screen.findViewById(R.id.step_list);
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Clicks by position alone, passing no row view and id 0.
			list.performItemClick(null, i, 0);
			// getNextStartedActivity takes the intent off the shadow's queue, so each row's intent
			// is read right after its own click. A row that opens nothing adds null, and screens
			// would then throw on it.
			opened.add(shadowOf(screen).getNextStartedActivity());
		}
		return opened;
	}

	private static List<String> screens(List<Intent> opened) {
		List<String> names = new ArrayList<String>();
		for (Intent intent : opened) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	@Test
	public void eachRowOfTheMyPageOpensItsScreen() {
		List<Intent> opened = rows(Robolectric.setupActivity(MyFragment2.class));
		assertEquals(Arrays.asList(SysMessageActivity.class.getName(), MyWalletActivity.class.getName(),
				CardPackageActivity.class.getName(), TestActivity.class.getName(), PrivacyActivity.class.getName()),
				screens(opened));
		// The fourth row, which opens TestActivity, passes type 2.
		assertEquals("2", opened.get(3).getStringExtra("type"));
	}

	@Test
	public void eachRowOfTheWalletOpensItsScreen() {
		assertEquals(Arrays.asList(RechargeActivity.class.getName(), SelectBankCardActivity.class.getName(),
				SettingIDActivity.class.getName()), screens(rows(Robolectric.setupActivity(MyWalletActivity.class))));
	}
}
