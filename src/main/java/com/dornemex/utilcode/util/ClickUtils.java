package com.dornemex.utilcode.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Filters repeated taps: a click on a view within 500 ms of its last handled click is dropped. */
public final class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /** True when the click should be handled. */
    public static boolean isValidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        synchronized (LAST_CLICKS) {
            Long last = LAST_CLICKS.get(view);
            if (last != null && now - last < MIN_INTERVAL_MS) {
                return false;
            }
            LAST_CLICKS.put(view, now);
            return true;
        }
    }
}
