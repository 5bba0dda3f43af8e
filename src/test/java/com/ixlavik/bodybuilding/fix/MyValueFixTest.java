package com.ixlavik.bodybuilding.fix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time span of an activity as its detail screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyValueFixTest {

	@Test
	public void showsOneDayOnceAndTwoDaysBoth() {
		assertEquals("05-03 08:30 - 10:00",
				MyValueFix.getSportDetailTime("2015-05-03 08:30:00", "2015-05-03 10:00:00"));
		assertEquals("05-03 08:30 - 05-04 18:00",
				MyValueFix.getSportDetailTime("2015-05-03 08:30:00", "2015-05-04 18:00:00"));
	}
}
