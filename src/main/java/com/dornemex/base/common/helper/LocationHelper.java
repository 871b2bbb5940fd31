package com.dornemex.base.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dornemex.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests location updates and posts each Location on EventBus. Callers hold the permission.
 */
public class LocationHelper {
    private static Location location;
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
            EventBus.getDefault().post(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static Location getLocation() {
        return location;
    }

    private static LocationManager manager() {
        return (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static void startLocation() {
        LocationManager manager = manager();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
            }
        }
    }

    public static void stopLocation() {
        manager().removeUpdates(listener);
    }
}
