/*
 * Checks that HomeActivity stores itself in the static home field when created, and that setTab
 * checks the matching bottom radio button and records its view id in the static currentTabId.
 */
package com.ixlavik.bodybuilding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.ixlavik.bodybuilding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void setTabChecksTheTabAndRemembersIt() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertEquals(home, HomeActivity.home);

		home.setTab(HomeActivity.CHAT);
		assertTrue(((RadioButton) home.findViewById(R.id.bottom_chat)).isChecked());
		assertEquals(R.id.bottom_chat, HomeActivity.currentTabId);

		// A second switch shows currentTabId follows the latest tab instead of keeping the first.
		home.setTab(HomeActivity.MY);
		assertTrue(((RadioButton) home.findViewById(R.id.bottom_my)).isChecked());
		assertEquals(R.id.bottom_my, HomeActivity.currentTabId);
	}
}
