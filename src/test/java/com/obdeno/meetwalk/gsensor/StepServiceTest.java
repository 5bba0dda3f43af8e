/*
 * Checks StepService's step detection by calling its binder directly and recording each value its
 * callback reports. TestWalk feeds the service synthetic accelerometer signals.
 */
package com.obdeno.meetwalk.gsensor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.PhoneData;
import com.obdeno.meetwalk.db.TimeHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** StepService counts the steps in the accelerometer signal Robolectric's sensor shadow feeds it. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
	private Context context;
	private TestWalk walk;
	/**
	 * Every value the service reports, in order; its size is the number of reports so far.
	 */
	private final List<Integer> reported = new ArrayList<Integer>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		walk = new TestWalk();
	}

	private StepService bind(ServiceController<StepService> controller) {
		// onBind is called by hand instead of through bindService, so the binder is cast to
		// StepBinder to reach the service.
		StepService service = ((StepService.StepBinder) controller.get().onBind(new Intent())).getService();
		service.registerCallback(new StepService.ICallback() {
			@Override
			public void stepsChanged(int value) {
				reported.add(value);
			}
		});
		return service;
	}

	@Test
	public void stillnessAndFastShakingAreNoSteps_resetStartsAgain() {
		StepService service = bind(Robolectric.buildService(StepService.class).create());
		// Three seconds of small swings (amplitude 1) must give no report at all.
		walk.walk(3, 2, 1);
		assertEquals(0, reported.size());
		walk.walk(2, 10, 4); // 20 peaks, but no more than one step each 250 ms
		int steps = reported.size();
		// Over 2 s, a limit of one step per 250 ms allows at most 8. Accepting 7 to 8 leaves room
		// for where the first counted peak falls.
		assertEquals(true, steps >= 7 && steps <= 8);
		service.resetValues();
		// After reset, the next report is 0 and "steps" in the "state" preferences holds 0. The
		// default of -1 shows whether the key was written at all.
		assertEquals(Integer.valueOf(0), reported.get(steps));
		assertEquals(0, context.getSharedPreferences("state", 0).getInt("steps", -1));
	}
}
