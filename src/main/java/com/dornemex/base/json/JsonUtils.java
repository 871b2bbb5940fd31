/*
 * Reads typed values from a Gson JsonObject without failing on absent or JSON-null members. Each
 * getter checks that the key exists and is not JSON null before converting with Gson's getAsX;
 * otherwise it returns a fixed default that depends on the type.
 */
package com.dornemex.base.json;

import com.google.gson.JsonObject;

public class JsonUtils {

    public static boolean getBoolean(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsBoolean();
        }
        return false;
    }

    public static double getDouble(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsDouble();
        }
        return 0;
    }

    public static float getFloat(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsFloat();
        }
        return 0;
    }

    /**
     * Returns -1 for a missing or null value, unlike 0 for double and float, so a stored -1 looks
     * the same as absence.
     */
    public static int getInt(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsInt();
        }
        return -1;
    }

    /**
     * Also returns -1 when the value is missing or JSON null.
     */
    public static long getLong(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsLong();
        }
        return -1;
    }

    /**
     * Returns null when the key is missing or holds JSON null.
     */
    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return null;
    }

    /**
     * True even when the key holds JSON null; hasValue excludes that case.
     */
    public static boolean hasKey(JsonObject jsonObject, String key) {
        return jsonObject.get(key) != null;
    }

    public static boolean hasValue(JsonObject jsonObject, String key) {
        return jsonObject.get(key) != null
                && !jsonObject.get(key).isJsonNull();
    }

}
