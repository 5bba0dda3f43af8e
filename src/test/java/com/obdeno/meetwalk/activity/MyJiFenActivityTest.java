/*
 * Opens MyJiFenActivity and checks its equipment list and three navigation clicks, each judged by
 * the next intent the activity shadow recorded. The list must hold at least as many rows as the
 * screen's 11-entry image array, and the band button must pass gpsLineFLg "1" to
 * WristStrapTabActivity.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points page: the equipment list, reservations, the band hub and the way back to Find. */
@RunWith(RobolectricTestRunner.class)
public class MyJiFenActivityTest {

	@Test
	public void equipmentReservationsBandAndBack() {
		MyJiFenActivity screen = Robolectric.setupActivity(MyJiFenActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_jifen_list);
		assertEquals(11, screen.myImageList.length);
		// Only a lower bound is checked, so the adapter may hold more rows than there are images.
		assertEquals(true, list.getAdapter().getCount() >= 11);

		screen.findViewById(R.id.jifen_yuding).performClick();
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// intent from its own click.
		assertEquals(MyYuyueActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.arc_menu).performClick();
		Intent band = shadowOf(screen).getNextStartedActivity();
		assertEquals(WristStrapTabActivity.class.getName(), band.getComponent().getClassName());
		assertEquals("1", band.getStringExtra("gpsLineFLg"));
		screen.findViewById(R.id.back).performClick();
		assertEquals(FindActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
