/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * A position from Android's LocationManager. The city code is the "cityCode" extra of the
 * position, when its provider gives one.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCityCode() {
		return getExtras() == null ? null : getExtras().getString("cityCode");
	}

	/** Positions that reach a listener are fixes, so their error code is 0. */
	public Status getAMapException() {
		return new Status();
	}

	public static class Status {
		public int getErrorCode() {
			return 0;
		}
	}
}
