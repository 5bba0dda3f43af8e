/* Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: what a new marker looks like. */
package com.amap.api.maps.model;

public class MarkerOptions {
	BitmapDescriptor icon;
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** The plain map draws no icons, so where an icon hangs from its point does not matter. */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
