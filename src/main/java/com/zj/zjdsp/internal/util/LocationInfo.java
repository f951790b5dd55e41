/*
 * Produces a "longitude,latitude" string and caches it in a static field. The field is seeded with
 * "0.0000,0.0000" before any lookup, so every later call returns the cached text, even when the
 * first lookup failed. GlobalConfig.customController chooses the source: the last known GPS fix
 * from LocationManager, or a Location the host supplies. With no controller the text stays at the
 * default.
 */
package com.zj.zjdsp.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.zj.zjdsp.ZjDspCustomController;
import com.zj.zjdsp.internal.config.GlobalConfig;

public class LocationInfo {
    private static String locationText;

    public static String getLocation(Context context) {
        boolean hasAccessCoarseLocationPermission = false;
        if (TextUtils.isEmpty(locationText)) {
            locationText = "0.0000,0.0000";
            ZjDspCustomController customController = GlobalConfig.customController;
            if (customController != null) {
                Location location;
                if (customController.canReadLocation()) {
                    try {
                        boolean hasAccessFineLocationPermission = ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            hasAccessCoarseLocationPermission = true;
                        }
                        // Both fine and coarse location permissions must be granted; if either is
                        // missing, the default is returned.
                        if (!hasAccessFineLocationPermission || !hasAccessCoarseLocationPermission) {
                            return locationText;
                        }
                        // getLastKnownLocation can return null; the resulting exception is
                        // swallowed and the default text is kept.
                        location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        locationText = location.getLongitude() + "," + location.getLatitude();
                    } catch (Throwable th) {
                    }
                } else {
                    // When the host disallows reading location, it may supply one itself; null
                    // leaves the default in place.
                    location = customController.getLocation();
                    if (location == null) {
                        return locationText;
                    }
                    try {
                        locationText = location.getLongitude() + "," + location.getLatitude();
                    } catch (Throwable th2) {
                    }
                }
            }
        }
        return locationText;
    }
}
