/*
 * The comeOn button finishes the intro and opens registration. Paging to the fifth page finishes
 * it and opens the login, while the fourth page opens nothing.
 */
package com.ixlavik.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixlavik.bodybuilding.activity.login.Login2MainActivity;
import com.ixlavik.bodybuilding.activity.login.RegisteredNewActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginActivityTest {

	/**
	 * Asserts that the screen is finishing, then returns the class of the next activity it
	 * started.
	 */
	private static Class<?> next(Activity a) {
		assertTrue(a.isFinishing());
		return shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass();
	}

	@Test
	public void introLeadsToRegistrationAndEndsOnTheLastPageAtTheLogin() {
		Activity intro = Robolectric.setupActivity(FirstLoginActivity.class);
		intro.findViewById(R.id.comeOn).performClick();
		assertEquals(RegisteredNewActivity.class, next(intro));

		// A fresh intro, so the activity started by the click cannot leak into the paging check.
		intro = Robolectric.setupActivity(FirstLoginActivity.class);
		ViewPager pages = (ViewPager) ((ViewGroup) intro.findViewById(R.id.view)).getChildAt(0);
		pages.setCurrentItem(3);
		assertEquals(null, shadowOf(intro).getNextStartedActivity());
		pages.setCurrentItem(4);
		assertEquals(Login2MainActivity.class, next(intro));
	}
}
