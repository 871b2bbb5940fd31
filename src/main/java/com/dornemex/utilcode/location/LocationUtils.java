/*
 * Reports whether GPS is on, as read from the system LocationManager.
 */
package com.dornemex.utilcode.location;

import android.content.Context;
import android.location.LocationManager;

import com.dornemex.utilcode.util.Utils;

public final class LocationUtils {

    private LocationUtils() {
    }

    /** Whether the GPS location provider is switched on. */
    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off instead of throwing.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
