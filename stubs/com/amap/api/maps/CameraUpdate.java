/* Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera move (see CameraUpdateFactory). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	/** Where the camera looks after the move; for bounds, their centre. */
	public final LatLng target;
	/** The zoom after the move; NaN keeps the current zoom. */
	public final float zoom;
	/** The bounds that must show, with their padding in pixels, or null. */
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition from) {
		return new CameraPosition(target, Float.isNaN(zoom) ? from.zoom : zoom);
	}
}
