/*
 * Stand-in for the wristband SDK's com.mimetra.android.bluetoothlegatt.proltrol.dto.LPSportData:
 * one sport record as the band reports it.
 */
package com.mimetra.android.bluetoothlegatt.proltrol.dto;

public class LPSportData {
	private final int refTime, timeStemp, distance, duration, steps, state, stepsPart, distancePart;

	/**
	 * refTime: start, in 30-second units after timeStemp (seconds); duration in 30-second units;
	 * stepsPart and distancePart: the steps and metres of the last half hour.
	 */
	public LPSportData(int refTime, int timeStemp, int distance, int duration, int steps, int state,
			int stepsPart, int distancePart) {
		this.refTime = refTime;
		this.timeStemp = timeStemp;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
		this.state = state;
		this.stepsPart = stepsPart;
		this.distancePart = distancePart;
	}

	public int getRefTime() {
		return refTime;
	}

	public int getTimeStemp() {
		return timeStemp;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public int getSteps() {
		return steps;
	}

	public int getState() {
		return state;
	}

	public int getStepsPart() {
		return stepsPart;
	}

	public int getDistancePart() {
		return distancePart;
	}
}
