package com.obdeno.meetwalk.util.route;

import com.obdeno.meetwalk.db.GPSPositionModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a recorded route: each inner point moves to the mean position of itself and up to two
 * neighbours on either side, which takes out the jitter of single GPS fixes. The first and last
 * points stay where they are; every other field of a point is kept.
 */
public class Routine {
	private static final int RADIUS = 2;
	private List<GPSPositionModule> points;

	public Routine(List<GPSPositionModule> points) {
		this.points = points;
	}

	public List<GPSPositionModule> smooth() {
		List<GPSPositionModule> smoothed = new ArrayList<GPSPositionModule>();
		int last = points.size() - 1;
		for (int i = 0; i <= last; i++) {
			GPSPositionModule p = points.get(i);
			int r = Math.min(RADIUS, Math.min(i, last - i));
			double lat = 0, lng = 0;
			for (int j = i - r; j <= i + r; j++) {
				lat += Double.parseDouble(points.get(j).getLat());
				lng += Double.parseDouble(points.get(j).getLng());
			}
			GPSPositionModule q = new GPSPositionModule();
			q.setTs(p.getTs());
			q.setLat(String.valueOf(lat / (2 * r + 1)));
			q.setLng(String.valueOf(lng / (2 * r + 1)));
			q.setPauseP(p.isPauseP());
			q.setKm(p.getKm());
			q.setT(p.getT());
			q.setSp(p.getSp());
			q.setRecordTimeStamp(p.getRecordTimeStamp());
			smoothed.add(q);
		}
		return smoothed;
	}
}
