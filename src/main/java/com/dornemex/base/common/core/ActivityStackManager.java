/*
 * Keeps one process-wide list of activities that callers add and remove, and finds or finishes
 * activities from it.
 */
package com.dornemex.base.common.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in this process, oldest first.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest activity that is not finishing, or null when none is alive. */
    public Activity getTopActivity() {
        // Scans from newest to oldest; an empty list, or one where every activity is finishing,
        // gives null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        // Removed even when the activity is already finishing, so the list drops it either way.
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        // Loops over a copy, since finishActivity removes from activities while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
