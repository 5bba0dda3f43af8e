/*
 * Checks that the first row of the step settings list opens the voice screen. It then checks that
 * tapping options there moves the check marks and that back stores the choice and finishes the
 * screen.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepVoiceSettingActivityTest {

	@Test
	public void theChosenVoiceIsSavedOnBack() {
		StepSettingActivity settings = Robolectric.setupActivity(StepSettingActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.step_list);
		// performItemClick with a null view and id 0 just runs the list's item-click listener for
		// position 0. Robolectric records the started intent instead of launching it.
		list.performItemClick(null, 0, 0);
		assertEquals(StepVoiceSettingActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// The voice screen is built on its own, not from the recorded intent, so it gets no extras
		// from the settings screen.
		StepVoiceSettingActivity screen = Robolectric.setupActivity(StepVoiceSettingActivity.class);
		screen.findViewById(R.id.stepVoiceView2).performClick();
		screen.findViewById(R.id.stepVoiceView3).performClick();
		screen.findViewById(R.id.stepVoiceView5).performClick();
		// Tapping option 5 after option 3 must hide 3's check image and show 5's, so only the last
		// tap in that group stays marked.
		assertEquals(View.GONE, screen.findViewById(R.id.step_Voice_img3).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.step_Voice_img5).getVisibility());
		screen.findViewById(R.id.back).performClick();

		// A new Configuration over the same context reads what the back button wrote, so these
		// checks look at stored values and not at the screen's fields.
		Configuration configuration = new Configuration(screen);
		assertEquals("2", configuration.getString("step_setting_sex"));
		assertEquals("3", configuration.getString("step_setting_voice"));
		assertEquals(true, screen.isFinishing());
	}
}
