/*
 * Gives named, cached wrappers over the platform's private key-value preference files. getInstance
 * turns a blank name into one default file name. It creates each wrapper once, on first request,
 * from the application context and keeps it in a static map, so later calls with that name return
 * the same object. Reads pass a key and a default straight through, with fixed defaults of false,
 * -1, an empty string or an empty set when none is given. Each write opens its own editor and
 * applies it, so the in-memory value changes at once and the disk write happens in the background.
 */
package com.valdemex.nursing.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.valdemex.nursing.ValdemexApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppPreferences {
    /**
     * Cache from resolved file name to wrapper; entries are never removed, so each wrapper lives
     * as long as the process.
     */
    private static Map<String, AppPreferences> instances = new HashMap<>();
    private SharedPreferences preferences;

    public static final String KEY_IS_CONTAIN_GUGONG = "SP_KEY_IS_CONTAIN_GUGONG";

    /**
     * Only getInstance calls this, and it needs the application object from
     * ValdemexApp.getInstance() to exist already.
     */
    private AppPreferences(String name) {
        preferences = ValdemexApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences getDefault() {
        return getInstance("");
    }

    /**
     * A null, empty or whitespace-only name maps to "valdemex", so getDefault() and getInstance(" ")
     * share one cached instance. Each name is backed by one private preferences file and created
     * once, then reused.
     */
    public static AppPreferences getInstance(String name) {
        if (isBlank(name)) {
            name = "valdemex";
        }
        AppPreferences pref = instances.get(name);
        if (pref == null) {
            pref = new AppPreferences(name);
            instances.put(name, pref);
        }
        return pref;
    }

    /**
     * True for null, for the empty string (the loop never runs) and for text made only of
     * whitespace such as a tab and a space.
     */
    private static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }

        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (Character.isWhitespace(text.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every key in this file, including keys written by code that does not use this class.
     */
    public void clear2() {
        preferences.edit().clear().apply();
    }

    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBoolean(@NonNull String key) {
        return this.getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * getFloat, getInt and getLong all default to -1, so a stored -1 reads the same as a missing
     * key; contains tells them apart.
     */
    public float getFloat(@NonNull String key) {
        return this.getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public int getInt(@NonNull String key) {
        return this.getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(@NonNull String key) {
        return this.getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * A missing key reads as the empty string.
     */
    public String getString(@NonNull String key) {
        return this.getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * The default is Collections.emptySet(), which is immutable, so callers must not add to the
     * set they get back for a missing key.
     */
    public Set<String> getStringSet(@NonNull String key) {
        return this.getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    /**
     * Each put method commits its own edit with apply; writing several keys in a row makes several
     * separate edits rather than one batch.
     */
    public void putFloat2(@NonNull String key, float newValue) {
        preferences.edit().putFloat(key, newValue).apply();
    }

    public void putInt2(@NonNull String key, int newValue) {
        preferences.edit().putInt(key, newValue).apply();
    }

    public void putLong2(@NonNull String key, long newValue) {
        preferences.edit().putLong(key, newValue).apply();
    }

    public void putString2(@NonNull String key, @NonNull String newValue) {
        preferences.edit().putString(key, newValue).apply();
    }

    public void putStringSet2(@NonNull String key, @NonNull Set<String> newValues) {
        preferences.edit().putStringSet(key, newValues).apply();
    }

    public void putBoolean2(@NonNull String key, boolean newValue) {
        preferences.edit().putBoolean(key, newValue).apply();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public void remove2(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }
}
