/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
 * A listener for the positions LocationManagerProxy delivers.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
