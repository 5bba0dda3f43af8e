package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixlavik.bodybuilding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportPaySuccessActivityTest {

	@Test
	public void leadsBackToTheActivityList() {
		SportPaySuccessActivity activity = Robolectric.setupActivity(SportPaySuccessActivity.class);
		activity.findViewById(R.id.scanOther).performClick();
		assertEquals(SportIndexPBLActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
