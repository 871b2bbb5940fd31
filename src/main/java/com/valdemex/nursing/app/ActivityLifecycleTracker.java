/*
 * Keeps the base library's activity stack in step with activity creation and destruction, and
 * derives a foreground flag from start and stop callbacks.
 */
package com.valdemex.nursing.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornemex.base.common.core.ActivityStackManager;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 是否处于后台（没有已启动的Activity）
     */
    public static boolean isBackground = true;

    /**
     * Number of started activities minus stopped ones; two activities that overlap during a
     * transition are counted separately.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        //记录新的activity
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        //移除activity
        ActivityStackManager.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        isBackground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // Only the stop that brings the count to zero sets background: A starts (1), B starts (2),
        // A stops (1, still foreground), B stops (0, background). Any start clears the flag at
        // once.
        if (startedCount == 0) {
            isBackground = true;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
