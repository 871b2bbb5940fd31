package com.dornemex.utilcode.util;

import com.dornemex.base.common.core.ActivityStackManager;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every open activity of the app. */
    public static void finishAllActivities() {
        ActivityStackManager.getInstance().finishAllActivities();
    }
}
