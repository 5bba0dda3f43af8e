/*
 * Holds a list of GPSPositionModule points and the sport duration as text, each behind a getter
 * and setter pair. Both stay null until set, so a reply without points gives a null list, not an
 * empty one.
 */
package com.mimetra.rtring_c.logic.model;

import com.obdeno.meetwalk.db.GPSPositionModule;

import java.io.Serializable;
import java.util.List;

/** The server's copy of a saved route (request 6310): its points and its duration. */
public class PositionServiceReturnValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GPSPositionModule> positions;
	private String sportDuration;

	public List<GPSPositionModule> getPositions() {
		return positions;
	}

	public void setPositions(List<GPSPositionModule> positions) {
		this.positions = positions;
	}

	public String getSportDuration() {
		return sportDuration;
	}

	public void setSportDuration(String sportDuration) {
		this.sportDuration = sportDuration;
	}
}
