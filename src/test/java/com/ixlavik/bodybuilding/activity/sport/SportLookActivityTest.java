package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixlavik.bodybuilding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportLookActivityTest {

	@Test
	public void marksTheGivenRangeAndReturnsThePickedOne() {
		SportLookActivity activity = Robolectric.buildActivity(SportLookActivity.class,
				new Intent().putExtra("range", "2")).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.image1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image2).getVisibility());

		activity.findViewById(R.id.view3).performClick();
		assertEquals(404, shadowOf(activity).getResultCode());
		assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("range"));
		assertEquals("部门", shadowOf(activity).getResultIntent().getStringExtra("text"));
		assertTrue(activity.isFinishing());
	}
}
