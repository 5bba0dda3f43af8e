/*
 * Tests StartStepToastActivity, whose steps depend on the int "type" extra. For type 2, two ok
 * clicks with a no between them end by finishing the activity without starting anything, and type
 * 1's ok starts StartStepActivity. Type 5 shows a grid of the RecStranger list from
 * "selectRecList", and its ok returns RESULT_OK with the tapped faces as "resultList". open builds
 * and fully sets up the activity from the given intent.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.obdeno.meetwalk.model.RecStranger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start / invite / pick dialog and its steps. */
@RunWith(RobolectricTestRunner.class)
public class StartStepToastActivityTest {

	private static StartStepToastActivity open(Intent intent) {
		return Robolectric.buildActivity(StartStepToastActivity.class, intent).setup().get();
	}

	@Test
	public void invitationStepsAndStartAnyway() {
		StartStepToastActivity invite = open(new Intent().putExtra("type", 2));
		// The first ok in an invitation only changes the button label, to "马上开跑".
		invite.findViewById(R.id.ok).performClick();
		assertEquals("马上开跑", ((TextView) invite.findViewById(R.id.okTV)).getText().toString());
		// "no" shows view4, and the ok after it finishes the dialog without starting any activity.
		invite.findViewById(R.id.no).performClick();
		assertEquals(View.VISIBLE, invite.findViewById(R.id.view4).getVisibility());
		invite.findViewById(R.id.ok).performClick();
		assertEquals(true, invite.isFinishing());
		assertEquals(null, shadowOf(invite).getNextStartedActivity());

		StartStepToastActivity weak = open(new Intent().putExtra("type", 1));
		weak.findViewById(R.id.ok).performClick();
		assertEquals(StartStepActivity.class.getName(), shadowOf(weak).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickReturnsOnlyTheTappedFaces() {
		ArrayList<RecStranger> picks = new ArrayList<RecStranger>();
		for (String id : new String[] { "7", "8" }) {
			RecStranger r = new RecStranger();
			r.userId = id;
			// Both strangers arrive already marked selected, yet only the one tapped below is
			// expected back, so the incoming flags do not count as picks.
			r.setSelected(true);
			picks.add(r);
		}
		StartStepToastActivity screen = open(new Intent().putExtra("type", 5).putExtra("selectRecList", picks));
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.head).performClick();
		screen.findViewById(R.id.ok).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		List<RecStranger> result = (List<RecStranger>) shadowOf(screen).getResultIntent().getSerializableExtra("resultList");
		assertEquals(1, result.size());
		assertEquals("8", result.get(0).userId);
	}

	@Test
	public void aRecycledCellPicksItsOwnFace() {
		ArrayList<RecStranger> picks = new ArrayList<RecStranger>();
		picks.add(new RecStranger());
		picks.add(new RecStranger());
		StartStepToastActivity screen = open(new Intent().putExtra("type", 5).putExtra("selectRecList", picks));
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.head).performClick();
		// Cell 1 is rendered into cell 0's recycled view, and its tap must pick stranger 1 rather
		// than toggle stranger 0 again, so both end up in the result.
		grid.getAdapter().getView(1, cell, grid).findViewById(R.id.head).performClick();
		screen.findViewById(R.id.ok).performClick();
		assertEquals(2, ((List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("resultList")).size());
	}
}
