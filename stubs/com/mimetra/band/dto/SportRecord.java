/*
 * Replacement for the maker's band module's com.mimetra.band.dto.SportRecord: one sport record
 * as uploaded, every value as text (start time in UTC).
 */
package com.mimetra.band.dto;

public class SportRecord {
	private String day_index, device_id, distance, duration, start_time, step, state, stepsPart, distancePart;

	public void setDay_index(String day_index) {
		this.day_index = day_index;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStepsPart(String stepsPart) {
		this.stepsPart = stepsPart;
	}

	public void setDistancePart(String distancePart) {
		this.distancePart = distancePart;
	}
}
