/*
 * Static facade over one shared instance that asks the Android LocationManager for network and GPS
 * updates and hands fixes to registered LocationCallbacks. Coordinates are rounded to seven
 * decimals before delivery. start creates the instance and requests updates; register and
 * unregister keep a count per callback, and the last unregister stops updates. GpsStatusListener
 * sets fixed when at least four satellites are used, which makes LocationUpdateListener drop
 * network fixes. After the first accepted fix all updates are removed while callbacks stay
 * registered, so another start is needed for a further fix.
 */
package com.gardavik.geo;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.gardavik.device.Logger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

public class GpsProvider {

    public static final String TAG = "GPSProvider";

    /**
     * Maps each callback to how many times it was registered; notifyLocation calls each callback
     * once whatever its count.
     */
    HashMap<LocationCallback, Integer> listeners = new HashMap<LocationCallback, Integer>();

    /**
     * Seven decimals, e.g. 12.345678912 formats as "12.3456789"; if the default locale writes a
     * comma, parseDouble throws NumberFormatException, a subclass of the caught
     * IllegalArgumentException, and the coordinates stay unrounded.
     */
    public static DecimalFormat formatter = new DecimalFormat("0.0000000");

    private LocationManager locationManager;

    private static GpsProvider instance;

    /**
     * True only while the latest satellite report shows at least four used satellites; cleared on
     * GPS stop, stopUpdates and after each accepted fix.
     */
    public boolean fixed;

    private LocationListener locationListener = new LocationUpdateListener();

    private GpsStatus.Listener gpsStatusListener = new GpsStatusListener();

    /**
     * These two flags keep requestUpdates from asking the same provider twice while its updates
     * are active.
     */
    private boolean networkRequested = false;

    private boolean gpsRequested = false;

    Location lastLocation;

    /**
     * The lock on the TAG constant guards only creation of the instance; the result tells whether
     * GPS updates are active after the call.
     */
    public static boolean start(Context context, long time, float km) {
        synchronized (TAG) {
            if (instance == null) {
                instance = new GpsProvider();
            }
        }
        return instance.requestUpdates(context, time, km);
    }

    /**
     * Requires a prior start; clears all callbacks without calling their onStopped.
     */
    public static void stop() {
        instance.listeners.clear();
        instance.stopUpdates();
    }

    private void notifyLocation(Location location) {
        for (LocationCallback callback : listeners.keySet()) {
            callback.onLocation(location);
        }
    }

    /**
     * Drops one registration of the callback and stops updates once no callbacks remain.
     */
    public static void unregister(LocationCallback callback) {
        instance.removeListener(callback);
        if (instance.listeners.size() <= 0) {
            instance.stopUpdates();
        }
    }

    /**
     * Takes the first enabled provider with a last-known location and, after that, lets only the
     * GPS provider replace it, e.g. with providers [network, gps] the GPS fix wins, and with [gps,
     * network] the network one is skipped. The stored location is rounded in place; null is
     * returned when start was never called.
     */
    public static Location getLastLocation() {
        if (instance != null && instance.locationManager != null) {
            LocationManager locationManager = instance.locationManager;
            boolean gpsReady = false;
            for (String name : locationManager.getAllProviders()) {
                boolean isEnabled = locationManager.isProviderEnabled(name);
                if (isEnabled
                        && (instance.lastLocation == null || !gpsReady || name
                                .equals(LocationManager.GPS_PROVIDER))) {
                    Location tmp = locationManager.getLastKnownLocation(name);
                    if (tmp != null) {
                        instance.lastLocation = tmp;
                        gpsReady = true;
                    }
                }
            }
            if (instance.lastLocation != null) {
                Double longitude = instance.lastLocation.getLongitude();
                Double latitude = instance.lastLocation.getLatitude();
                try {
                    instance.lastLocation.setLongitude(Double.parseDouble(formatter
                            .format(longitude)));
                    instance.lastLocation.setLatitude(Double.parseDouble(formatter
                            .format(latitude)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.warn(TAG, "Can not found the provider");
            }
            return instance.lastLocation;
        }
        return instance != null ? instance.lastLocation : null;
    }

    /**
     * Requires a prior start, since it uses the instance directly.
     */
    public static void register(LocationCallback callback) {
        instance.addListener(callback);
    }

    /**
     * Network updates use five times the interval and ten times the distance, e.g. 1000 and 10
     * become 5000 and 100; the result is true only when GPS updates are requested now or already
     * were, so network alone yields false.
     */
    private boolean requestUpdates(Context context, long interval, float km) {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        boolean result;
        if (!networkRequested
                && locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, interval * 5, km * 10,
                    locationListener);
            networkRequested = true;
        }
        if (!gpsRequested
                && locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, interval, km, locationListener);
            locationManager.addGpsStatusListener(gpsStatusListener);
            gpsRequested = true;
            result = true;
        } else {
            result = gpsRequested;
        }
        return result;
    }

    /**
     * Resets the flags so the next start asks both providers again.
     */
    private void stopUpdates() {
        networkRequested = false;
        gpsRequested = false;
        fixed = false;

        locationManager.removeGpsStatusListener(gpsStatusListener);
        locationManager.removeUpdates(locationListener);
    }

    class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                String locProvider = location.getProvider();
                // While GPS is fixed, network fixes are ignored and updates stay on until a GPS
                // fix arrives.
                if (fixed && locProvider.equals(LocationManager.NETWORK_PROVIDER)) {
                    Logger.info(TAG, "net work value  discard");
                } else {
                    try {
                        Double longitude = location.getLongitude();
                        Double latitude = location.getLatitude();
                        location.setLongitude(Double.parseDouble(formatter
                                .format(longitude)));
                        location.setLatitude(Double.parseDouble(formatter
                                .format(latitude)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Stored before delivery so getLastLocation returns this rounded fix.
                    lastLocation = location;
                    notifyLocation(location);

                    // 拿到位置后就把GPS和网络定位取消掉，以便省电
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                    locationManager.removeUpdates(locationListener);
                    gpsRequested = false;
                    networkRequested = false;
                    fixed = false;
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    class GpsStatusListener implements GpsStatus.Listener {

        @Override
        public void onGpsStatusChanged(int event) {
            boolean gpsFixed = false;
            GpsStatus status;
            switch (event) {
            case GpsStatus.GPS_EVENT_STOPPED:
                fixed = false;
                break;
            // Examines at most maxSatellites + 1 satellites and recomputes fixed from scratch, so
            // a report with 3 used satellites clears an earlier fix; other event types leave fixed
            // unchanged.
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                status = locationManager.getGpsStatus(null);
                int maxSatellites = status.getMaxSatellites();
                Iterator<GpsSatellite> it = status.getSatellites().iterator();
                int count = 0;
                int usedCount = 0;

                // 判断已经fix的卫星数目，不少于４才算fixed
                while (it.hasNext() && count <= maxSatellites) {
                    GpsSatellite satellite = it.next();
                    if (satellite.usedInFix()) {
                        usedCount++;
                    }
                    count++;
                }

                gpsFixed = (usedCount >= 4);
                fixed = gpsFixed;
                break;
            }
        }
    }

    /**
     * Each call adds one, e.g. two registrations need two unregisters before the callback is
     * removed.
     */
    private void addListener(LocationCallback callback) {
        synchronized (listeners) {
            Integer listenerCount = listeners.get(callback);
            int count = (listenerCount != null) ? listenerCount : 0;

            count++;
            listeners.put(callback, count);
        }
    }

    /**
     * Unknown callbacks are ignored; onStopped runs, inside the lock, only when the count reaches
     * zero.
     */
    private void removeListener(LocationCallback callback) {
        synchronized (listeners) {
            Integer listenerCount = listeners.get(callback);
            if (listenerCount != null) {
                int count = listenerCount - 1;
                if (count <= 0) {
                    listeners.remove(callback);
                    callback.onStopped();
                } else {
                    listeners.put(callback, count);
                }
            }
        }
    }
}
