/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * Hands requests on to Android's LocationManager and delivers its positions as AMapLocation
 * (under Robolectric, its location shadow feeds them).
 */
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationManagerProxy {

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		removeUpdates(listener);
		listeners.put(listener, forward);
		manager.requestLocationUpdates(provider, minTime, minDistance, forward);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void addGpsStatusListener(GpsStatus.Listener listener) {
		manager.addGpsStatusListener(listener);
	}

	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		manager.removeGpsStatusListener(listener);
	}

	public GpsStatus getGpsStatus(GpsStatus status) {
		return manager.getGpsStatus(status);
	}

	/** Stops every request this proxy still holds. */
	public void destory() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}
}
