package com.obdeno.meetwalk.gsensor;

import android.content.SharedPreferences;

/**
 * Pedometer preferences: the step detector's sensitivity and whether StepService was left running.
 * A start counts as new when the running state was saved with no timestamp (the user quit) or more
 * than ten minutes ago.
 */
public class PedometerSettings {
	private static final long NEW_START_AFTER = 10 * 60 * 1000;
	private SharedPreferences mSettings;

	public PedometerSettings(SharedPreferences settings) {
		mSettings = settings;
	}

	/** Extra acceleration (m/s²) above the running mean that a peak needs to count as a step. */
	public float getSensitivity() {
		return Float.parseFloat(mSettings.getString("sensitivity", "2.5"));
	}

	public boolean isServiceRunning() {
		return mSettings.getBoolean("service_running", false);
	}

	public boolean isNewStart() {
		return System.currentTimeMillis() - mSettings.getLong("last_seen", 0) > NEW_START_AFTER;
	}

	public void saveServiceRunningWithTimestamp(boolean running) {
		mSettings.edit().putBoolean("service_running", running)
				.putLong("last_seen", System.currentTimeMillis()).commit();
	}

	public void saveServiceRunningWithNullTimestamp(boolean running) {
		mSettings.edit().putBoolean("service_running", running).putLong("last_seen", 0).commit();
	}

	public void clearServiceRunning() {
		saveServiceRunningWithNullTimestamp(false);
	}
}
