/*
 * Accelerometer readings flow through onSensorChanged, which counts each step and hands the new
 * total to setSteps to store and report. Clients bind through StepBinder, register a callback, and
 * call reloadSettings after the sensitivity changes or resetValues to zero the count.
 */
package com.obdeno.meetwalk.gsensor;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.obdeno.meetwalk.db.DBManager;

/**
 * Counts steps from the accelerometer. A step is a peak of the acceleration's magnitude that rises
 * more than the sensitivity above its running mean, at least 250 ms after the last step. Each step
 * goes into DBManager's 5-minute slots and into the "steps" count of the "state" preferences, which
 * is reported to the registered callback.
 */
public class StepService extends Service implements SensorEventListener {
	/**
	 * 250 ms in nanoseconds, the unit of SensorEvent.timestamp, so at most four steps a second are
	 * counted.
	 */
	private static final long MIN_STEP_NANOS = 250000000L;

	public interface ICallback {
		void stepsChanged(int value);
	}

	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	private final IBinder mBinder = new StepBinder();
	private SensorManager mSensorManager;
	private SharedPreferences mState;
	private DBManager mDBManager;
	private ICallback mCallback;
	private float mSensitivity;
	/**
	 * A magnitude is never negative, so -1 marks "no reading yet" and the first reading seeds the
	 * mean.
	 */
	private float mMean = -1;
	/**
	 * Stays true after a counted step until the signal drops below the mean, so one peak counts
	 * once.
	 */
	private boolean mAbove;
	/**
	 * Starts one full gap before zero so the very first peak is not held back.
	 */
	private long mLastStep = -MIN_STEP_NANOS;
	private int mSteps;

	@Override
	public void onCreate() {
		super.onCreate();
		mState = getSharedPreferences("state", MODE_PRIVATE);
		mSteps = mState.getInt("steps", 0);
		mDBManager = new DBManager(this);
		reloadSettings();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onDestroy() {
		mSensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void registerCallback(ICallback callback) {
		mCallback = callback;
	}

	public void reloadSettings() {
		mSensitivity = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(this)).getSensitivity();
	}

	public void resetValues() {
		setSteps(0);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		// Each reading weighs 2%: a mean of 9.8 and a magnitude of 12 give 9.8*0.98 + 12*0.02 =
		// 9.844.
		mMean = mMean < 0 ? magnitude : mMean * 0.98f + magnitude * 0.02f;
		// Falling below the mean re-arms the detector; with sensitivity 2 and mean 9.844, a
		// reading must exceed 11.844.
		if (magnitude < mMean) {
			mAbove = false;
		} else if (!mAbove && magnitude - mMean > mSensitivity && event.timestamp - mLastStep >= MIN_STEP_NANOS) {
			mAbove = true;
			mLastStep = event.timestamp;
			// The DB gets wall-clock time, while the gap check uses the sensor's own timestamps.
			mDBManager.addSteps(System.currentTimeMillis(), 1);
			setSteps(mSteps + 1);
		}
	}

	private void setSteps(int steps) {
		mSteps = steps;
		// commit writes before it returns, so the stored count matches mSteps when the callback
		// runs.
		mState.edit().putInt("steps", steps).commit();
		if (mCallback != null) {
			mCallback.stepsChanged(steps);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
