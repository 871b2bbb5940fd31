package com.dornemex.utilcode.util;

public final class KeyUtils {

    private KeyUtils() {
    }

    /** Preference key for a stored object: the original's derivation is unknown, so the name itself is the key. */
    public static String key(String name) {
        return name;
    }
}
