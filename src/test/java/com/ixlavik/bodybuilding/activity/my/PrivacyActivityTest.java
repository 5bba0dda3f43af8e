/*
 * Checks that PrivacyActivity's two switches show the stored privacy_verification and privacy_see
 * values and write a new value on each tap; as the asserts show, a stored 1 reads as off, a tap on
 * an off switch stores 2, and an unset verification reads as on.
 */
package com.ixlavik.bodybuilding.activity.my;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.view.SlideSwitch;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	@Test
	public void switchesShowAndStoreTheTwoPrivacySettings() {
		Configuration configuration = new Configuration(RuntimeEnvironment.getApplication());
		// Stored before the screen is built, so the see switch starts off.
		configuration.putInt("privacy_see", 1);
		PrivacyActivity screen = Robolectric.setupActivity(PrivacyActivity.class);
		SlideSwitch verification = (SlideSwitch) screen.findViewById(R.id.privacy_verification);
		SlideSwitch see = (SlideSwitch) screen.findViewById(R.id.privacy_see);
		assertEquals(SlideSwitch.SWITCH_ON, verification.getStatus());
		assertEquals(SlideSwitch.SWITCH_OFF, see.getStatus());

		verification.performClick();
		see.performClick();
		assertEquals(1, configuration.getInt("privacy_verification"));
		assertEquals(2, configuration.getInt("privacy_see"));
		// A new screen reads the stored values again, so the tapped verification now starts off.
		screen = Robolectric.setupActivity(PrivacyActivity.class);
		assertEquals(SlideSwitch.SWITCH_OFF, ((SlideSwitch) screen.findViewById(R.id.privacy_verification)).getStatus());
	}
}
