/*
 * Tracks connectivity through the Application's ConnectivityManager and passes changes to
 * registered listeners. A single broadcast receiver for CONNECTIVITY_ACTION is registered when the
 * first listener arrives and unregistered when the last one leaves. The listener set, the receiver
 * and the last seen type are shared static state, all changed under the LISTENERS lock. Each
 * broadcast recomputes the network type and notifies listeners only if it differs from the last
 * one, so repeated broadcasts for the same state are dropped.
 */
package com.dornemex.utilcode.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    private static final Set<OnNetworkStatusChangedListener> LISTENERS = new HashSet<>();
    private static BroadcastReceiver sReceiver;
    /**
     * The last type seen; compared with each broadcast's type and replaced only on a change.
     */
    private static NetworkType sLastType;

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openWirelessSettings() {
        Utils.getApp().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reports each later change of the connection (on the main thread); the state at registration
     * is not reported.
     */
    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
            // A receiver already exists, so the new listener just joins the set; adding the same
            // listener twice keeps one entry.
            if (sReceiver != null) {
                return;
            }
            sLastType = getNetworkType();
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged();
                }
            };
            // Registered on the Application, so it keeps receiving until the last listener is
            // removed.
            Utils.getApp().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
            if (LISTENERS.isEmpty() && sReceiver != null) {
                Utils.getApp().unregisterReceiver(sReceiver);
                sReceiver = null;
            }
        }
    }

    private static void onConnectivityChanged() {
        NetworkType type = getNetworkType();
        OnNetworkStatusChangedListener[] listeners;
        synchronized (LISTENERS) {
            if (type == sLastType) {
                return;
            }
            sLastType = type;
            // The set is copied under the lock and the callbacks run outside it, so a listener can
            // register or unregister during its callback without disturbing this loop.
            listeners = LISTENERS.toArray(new OnNetworkStatusChangedListener[0]);
        }
        for (OnNetworkStatusChangedListener listener : listeners) {
            // NETWORK_NO goes to onDisconnected and every other type, NETWORK_UNKNOWN included, to
            // onConnected; e.g. a switch from Wi-Fi to mobile calls onConnected(NETWORK_MOBILE).
            if (type == NetworkType.NETWORK_NO) {
                listener.onDisconnected();
            } else {
                listener.onConnected(type);
            }
        }
    }

    private static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // An active network that is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Any other type code is reported as NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
