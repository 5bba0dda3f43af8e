package com.obdeno.meetwalk.util;

import com.amap.api.maps.model.LatLng;

public class ConstantsQ {
	/** Where the map starts while no position is known (Nanjing). */
	public static final LatLng NANJING = new LatLng(32.0603, 118.7969);
}
