package com.obdeno.meetwalk.gsensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The Find screen starts and binds StepService; walking adds to the day's steps it shows. */
@RunWith(RobolectricTestRunner.class)
public class FindStepCountTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("stepper");
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	@Test
	public void walkingIsCountedOnTopOfTheServersSteps() throws Exception {
		backend.reply(6025, "{\"success\":true,\"dataFromServer\":{\"returnValue\":{\"rank_no\":\"5\",\"user_num\":\"100\",\"steps\":\"5000\",\"mileage\":\"3.5\"}}}");
		Context app = RuntimeEnvironment.getApplication();
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, StepService.class), service.onBind(new Intent()));

		final FindActivity find = Robolectric.setupActivity(FindActivity.class);
		assertEquals(StepService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		final TextView steps = (TextView) find.findViewById(R.id.main_find_stop_step_count_text);
		TestBackend.await(() -> "5000".equals(steps.getText().toString()));

		for (int i = 0; i < 150; i++) { // 3 s of walking at two steps a second
			float z = (float) (SensorManager.GRAVITY_EARTH + 4 * Math.sin(2 * Math.PI * 2 * i / 50.0));
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0, 0, z }).setTimestamp(i * 20000000L).build());
		}
		TestBackend.await(() -> "5006".equals(steps.getText().toString()));
		assertEquals("5006", steps.getText().toString());
		assertEquals(6, new DBManager(find).query5MinuteStep(TimeHelp.getCurrent()));
	}
}
