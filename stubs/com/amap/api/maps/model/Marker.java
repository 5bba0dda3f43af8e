/* Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map (see AMap). */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final BitmapDescriptor icon;
	private LatLng position;
	private final List<Marker> map;

	public Marker(MarkerOptions options, List<Marker> map) {
		this.icon = options.icon;
		this.position = options.position;
		this.map = map;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/** Takes the marker off its map. */
	public void destroy() {
		map.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
