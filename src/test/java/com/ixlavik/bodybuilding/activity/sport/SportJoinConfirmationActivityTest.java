/*
 * Joining a sport whose per-person cost is "0" goes straight to the join request with no payment
 * step. The submit click sends request 206, and a dialog confirms the join. Its positive button
 * finishes the screen with result code 1.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.model.sport.Sport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SportJoinConfirmationActivityTest extends SportBackendTest {

	/**
	 * Builds the screen through its full lifecycle, passing the sport, the creator name and a type
	 * of 1 as extras.
	 */
	private SportJoinConfirmationActivity open(Sport sport) {
		Intent intent = new Intent().putExtra("Sport", sport).putExtra("createUserName", "Li").putExtra("type", 1);
		return Robolectric.buildActivity(SportJoinConfirmationActivity.class, intent).setup().get();
	}

	@Test
	public void aFreeActivityIsJoinedAtOnce() throws Exception {
		Sport sport = SportDetailActivityTest.sport("0");
		// A cost of "0" is what marks the sport as free.
		sport.perCost = "0";
		backend.reply(206, "{}");
		final SportJoinConfirmationActivity activity = open(sport);
		activity.findViewById(R.id.submit).performClick();
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The actId sent must match the id of the sport built by SportDetailActivityTest.sport.
		assertEquals("7", backend.last("206").param("actId"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click handler run before the result code is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
