/*
 * Smooths a six-point zigzag route whose latitude alternates 0 and 1 and checks the result.
 */
package com.obdeno.meetwalk.util.route;

import static org.junit.Assert.assertEquals;

import com.obdeno.meetwalk.db.GPSPositionModule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Smoothing takes the jitter out of a route but keeps its ends and each point's data. */
public class RoutineTest {

	@Test
	public void innerPointsMoveToTheirNeighboursMeanAndTheEndsStay() {
		double[] lats = { 0, 1, 0, 1, 0, 1 };
		List<GPSPositionModule> route = new ArrayList<GPSPositionModule>();
		for (int i = 0; i < lats.length; i++) {
			GPSPositionModule p = new GPSPositionModule();
			p.setLat("" + lats[i]);
			p.setLng("" + i);
			// Longitude rises by 1 and time by 10 per point, so lng and t show whether each point
			// kept its own data.
			p.setT("" + i * 10);
			route.add(p);
		}
		List<GPSPositionModule> smooth = new Routine(route).smooth();
		assertEquals(6, smooth.size());
		assertEquals(0, Double.parseDouble(smooth.get(0).getLat()), 1e-9);
		// The window shrinks near the ends: point 1 has one neighbour on each side, giving 1/3,
		// and point 2 has two, giving 2/5 = 0.4.
		assertEquals(1 / 3.0, Double.parseDouble(smooth.get(1).getLat()), 1e-9); // 0, 1, 0
		assertEquals(0.4, Double.parseDouble(smooth.get(2).getLat()), 1e-9); // 0, 1, 0, 1, 0
		assertEquals(2, Double.parseDouble(smooth.get(2).getLng()), 1e-9);
		assertEquals(1, Double.parseDouble(smooth.get(5).getLat()), 1e-9);
		// The time of point 3 stays the string "30" it was given.
		assertEquals("30", smooth.get(3).getT());
	}
}
