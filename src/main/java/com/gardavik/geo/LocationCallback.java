/*
 * Receives each accepted fix from GpsProvider, and a stop notice when its final registration is
 * removed.
 */
package com.gardavik.geo;

import android.location.Location;

public interface LocationCallback {
    public void onStopped();

    public void onLocation(Location location);
}
