/*
 * Drives the Find screen against a local test backend and checks the shown step count. The screen
 * must start StepService and show the 5000 steps the server returns for request 6025. It must then
 * add the steps that synthetic accelerometer samples produce, which also land in the current
 * 5-minute slot of the step database.
 */
package com.obdeno.meetwalk.gsensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.obdeno.meetwalk.db.DBManager;
import com.obdeno.meetwalk.db.TimeHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Find screen starts and binds StepService; walking adds to the day's steps it shows. */
@RunWith(RobolectricTestRunner.class)
public class FindStepCountTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own TestBackend, and tearDown stops its server.
		backend = new TestBackend();
		// The static login entity is set before the activity is built; nothing here clears it
		// afterwards.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("stepper");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	@Test
	public void walkingIsCountedOnTopOfTheServersSteps() throws Exception {
		// The reply for request type 6025 carries 5000 steps, which the count text must show once
		// it arrives.
		backend.reply(6025, "{\"success\":true,\"dataFromServer\":{\"returnValue\":{\"rank_no\":\"5\",\"user_num\":\"100\",\"steps\":\"5000\",\"mileage\":\"3.5\"}}}");
		TestWalk walk = new TestWalk();
		// Registered before the activity is built, so a bindService for StepService during setup
		// reaches this service.
		walk.bindableService();

		final FindActivity find = Robolectric.setupActivity(FindActivity.class);
		assertEquals(StepService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		final TextView steps = (TextView) find.findViewById(R.id.main_find_stop_step_count_text);
		// The count appears only after the server's reply, so the test waits for it with
		// TestBackend.await instead of asserting at once.
		TestBackend.await(() -> "5000".equals(steps.getText().toString()));

		// Three seconds at 2 Hz give six swings, each counted as one step, so 5000 becomes 5006
		// and the current slot holds 6.
		walk.walk(3, 2, 4); // 6 steps
		TestBackend.await(() -> "5006".equals(steps.getText().toString()));
		assertEquals("5006", steps.getText().toString());
		assertEquals(6, new DBManager(find).query5MinuteStep(TimeHelp.getCurrent()));
	}
}
