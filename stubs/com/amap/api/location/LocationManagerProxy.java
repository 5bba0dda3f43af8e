/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * Hands requests on to Android's LocationManager and delivers its positions as AMapLocation
 * (under Robolectric, its location shadow feeds them). Where the platform no longer serves GpsStatus
 * (Android 12 on), satellite reports come from GnssStatus and are handed on as GpsStatus.
 */
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private final Map<GpsStatus.Listener, GnssStatus.Callback> gnssCallbacks = new HashMap<GpsStatus.Listener, GnssStatus.Callback>();
	private GnssStatus lastGnssStatus;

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

	public void addGpsStatusListener(final GpsStatus.Listener listener) {
		try {
			manager.addGpsStatusListener(listener);
		} catch (UnsupportedOperationException e) {
			GnssStatus.Callback callback = new GnssStatus.Callback() {
				@Override
				public void onSatelliteStatusChanged(GnssStatus status) {
					lastGnssStatus = status;
					listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
				}
			};
			gnssCallbacks.put(listener, callback);
			manager.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
		}
	}

	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		GnssStatus.Callback callback = gnssCallbacks.remove(listener);
		if (callback != null) {
			manager.unregisterGnssStatusCallback(callback);
		} else {
			manager.removeGpsStatusListener(listener);
		}
	}

	public GpsStatus getGpsStatus(GpsStatus status) {
		if (gnssCallbacks.isEmpty()) {
			return manager.getGpsStatus(status);
		}
		return lastGnssStatus == null ? null : GpsStatus.create(lastGnssStatus, 0);
	}

	/** Stops every request this proxy still holds. */
	public void destory() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}
}
