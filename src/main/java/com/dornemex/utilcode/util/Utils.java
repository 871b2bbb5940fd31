package com.dornemex.utilcode.util;

import android.app.Application;

/**
 * Holds the running Application. Nothing calls an init method, so the Application is looked up
 * from the framework's ActivityThread on first use.
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static Application getApp() {
        if (sApp == null) {
            sApp = findApplication();
            if (sApp == null) {
                throw new IllegalStateException("The Application is not available yet.");
            }
        }
        return sApp;
    }

    private static Application findApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
