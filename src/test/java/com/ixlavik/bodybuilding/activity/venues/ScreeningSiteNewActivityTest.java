/*
 * Picking a month and a start slot on the booking wheels and confirming opens
 * VenueReservationNewActivity with the chosen date and times. The venue extras pass through
 * unchanged.
 */
package com.ixlavik.bodybuilding.activity.venues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreeningSiteNewActivityTest {

	@Test
	public void choosesADayAndAHalfHourSlotAndOpensTheReservation() {
		// An opening time of 08:30 to 10:30 in half-hour steps gives the start slots listed below.
		Intent intent = new Intent().putExtra("venueId", "v9").putExtra("venueName", "体育馆")
				.putExtra("startTime", "08:30").putExtra("endTime", "10:30").putExtra("timeInterval", "0")
				.putExtra("venSelCount", "2");
		ScreeningSiteNewActivity activity = Robolectric.buildActivity(ScreeningSiteNewActivity.class, intent)
				.setup().get();
		WheelView month = (WheelView) activity.findViewById(R.id.venues_month);
		WheelView start = (WheelView) activity.findViewById(R.id.venues_start_time);
		// next month: its day list starts on the middle day
		int next = Calendar.getInstance().get(Calendar.MONTH) + 1;
		month.setCurrentItem(next % 12);
		// start slots 08:30 09:00 09:30 10:00; the end slots follow the chosen start
		start.setCurrentItem(1);

		activity.findViewById(R.id.venues_confirm_btn).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(VenueReservationNewActivity.class.getName(), opened.getComponent().getClassName());
		// The day is 15 when the chosen month is February (index 1) and 16 otherwise. Run in May,
		// for example, it gives index 5 and the date "06-16".
		assertEquals(String.format("%02d-", next % 12 + 1) + (next % 12 == 1 ? "15" : "16"),
				opened.getStringExtra("date"));
		assertEquals("09:00", opened.getStringExtra("startTime"));
		assertEquals("10:00", opened.getStringExtra("endTime"));
		assertEquals("v9", opened.getStringExtra("venueId"));
		assertEquals("体育馆", opened.getStringExtra("venueName"));
		assertEquals("0", opened.getStringExtra("timeInterval"));
		assertEquals("2", opened.getStringExtra("venSelCount"));
	}
}
