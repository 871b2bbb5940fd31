/*
 * Keeps one GattSession per device address and routes listener, notify and write calls to it.
 * getSession creates a session on the first call for an address, so every per-address method here,
 * removals included, leaves a session behind for that address.
 */
package com.dornemex.bluetooth;

import java.util.HashMap;
import java.util.Map;

public class CharacteristicRegistry {
    private Map<String, GattSession> sessions = new HashMap<>();

    public CharacteristicRegistry() {
    }

    public void addListener(String address, DataListener listener) {
        getSession(address).addListener(listener);
    }

    public void enableNotify(String address) {
        getSession(address).enableNotify(address);
    }

    /**
     * A new session reads the UUID configuration, so BleManager must have it set before the first
     * call for any address.
     */
    public GattSession getSession(String address) {
        GattSession session = this.sessions.get(address);
        if (session == null) {
            session = new GattSession();
        }
        this.sessions.put(address, session);
        return session;
    }

    public void removeListener(String address, DataListener listener) {
        getSession(address).removeListener(listener);
    }

    /**
     * Visits only sessions that already exist; unlike the per-address methods, it creates none.
     */
    public void removeListenerFromAll(DataListener listener) {
        for (String address : this.sessions.keySet()) {
            GattSession session = this.sessions.get(address);
            if (session != null) {
                session.removeListener(listener);
            }
        }
    }

    public void unregisterNotify(String address) {
        getSession(address).disableNotify(address);
    }

    public void write(String mac, byte[] value) {
        getSession(mac).write(mac, value);
    }

    public void writeWithCallback(String mac, byte[] value, ValueCallback callback) {
        getSession(mac).writeWithCallback(mac, value, callback);
    }
}
