/*
 * startLocation builds the geocoder and the thread before it registers the shared listener, so
 * every fix the listener gets is stored for getLocation, geocoded off the main thread and then
 * posted. stopLocation unregisters that same listener from both providers.
 */
package com.dornemex.base.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;

import com.dornemex.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Requests location updates and posts each Location on EventBus from a background thread, with its
 * address, when Geocoder finds one, in the extras "Province", "City" and "District". Callers hold
 * the permission.
 */
public class LocationHelper {
    private static Location location;
    private static Geocoder geocoder;
    // fixes arrive here, as the address lookup blocks
    private static HandlerThread fixes;
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // Stored before the blocking lookup, so getLocation already returns this fix while its
            // address is being fetched.
            location = newLocation;
            List<Address> addresses = null;
            try {
                // Asks for at most one address; only the first entry is read below.
                addresses = geocoder.getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), 1);
            } catch (IOException e) {
                // no address for this fix: it is posted without one
            }
            Bundle extras = new Bundle();
            if (addresses != null && !addresses.isEmpty()) {
                extras.putString("Province", addresses.get(0).getAdminArea());
                extras.putString("City", addresses.get(0).getLocality());
                extras.putString("District", addresses.get(0).getSubLocality());
            }
            // Extras are replaced even when empty, so subscribers get a Bundle with every posted
            // fix, without the three keys when no address was found.
            newLocation.setExtras(extras);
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
        geocoder = new Geocoder(Utils.getApp());
        // Created once and then reused, so repeated startLocation calls share one looper.
        if (fixes == null) {
            fixes = new HandlerThread("LocationHelper");
            fixes.start();
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                // Asks for at most one update per second from each provider, with no minimum
                // distance; a provider that is switched off at this moment is skipped by this
                // call.
                manager.requestLocationUpdates(provider, 1000, 0, listener, fixes.getLooper());
            }
        }
    }

    public static void stopLocation() {
        manager().removeUpdates(listener);
    }
}
