/* Stand-in for AMap's com.amap.api.maps.UiSettings: the plain MapView draws no controls. */
package com.amap.api.maps;

public class UiSettings {
	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
