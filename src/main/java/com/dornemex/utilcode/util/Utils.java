package com.dornemex.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds the running Application. Nothing calls an init method, so the Application is looked up
 * from the framework's ActivityThread on first use; from then on the started activities are tracked
 * so that helpers needing a screen (permission requests) can find the top one.
 */
public final class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
    }

    public static Application getApp() {
        if (sApp == null) {
            Application app = findApplication();
            if (app == null) {
                throw new IllegalStateException("The Application is not available yet.");
            }
            setApp(app);
        }
        return sApp;
    }

    private static synchronized void setApp(Application app) {
        if (sApp != null) {
            return;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /** The activity the user sees, or null when none is alive. */
    static Activity getTopActivity() {
        getApp();
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return findResumedActivity();
    }

    private static Application findApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** For activities created before tracking began: asks ActivityThread for its resumed one. */
    private static Activity findResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
            for (Object record : records.values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
