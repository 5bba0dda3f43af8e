package com.ixlavik.bodybuilding.model.yue;

import com.ixlavik.bodybuilding.model.sport.Sport;

/**
 * Reply of request 1031: one appointment, an activity record.
 */
public class SportEntityList {
	private Sport sportEntity;

	public Sport getSportEntity() {
		return sportEntity;
	}
}
