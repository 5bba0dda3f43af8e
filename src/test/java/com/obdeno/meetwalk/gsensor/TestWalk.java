package com.obdeno.meetwalk.gsensor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** An accelerometer fed through Robolectric's sensor shadow, and a StepService that screens can bind. */
public class TestWalk {
	public final ShadowSensorManager sensors;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private long clock;

	public TestWalk() {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
	}

	/** A created StepService that bindService(StepService) then reaches. */
	public StepService bindableService() {
		Context app = RuntimeEnvironment.getApplication();
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, StepService.class), service.onBind(new Intent()));
		return service;
	}

	/** Seconds of 50 Hz samples: gravity plus a swing of the given amplitude (m/s²) at hz. */
	public void walk(double seconds, double hz, double amplitude) {
		for (int i = 0; i < seconds * 50; i++, clock += 20000000L) {
			float z = (float) (SensorManager.GRAVITY_EARTH + amplitude * Math.sin(2 * Math.PI * hz * i / 50.0));
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0.3f, 0.2f, z }).setTimestamp(clock).build());
		}
	}
}
