package com.valdemex.nursing.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.g0;
import androidx.annotation.h0;

import com.dornemex.base.common.core.ActivityStackManager;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 是否处于后台（没有已启动的Activity）
     */
    public static boolean isBackground = true;

    /**
     * Counts started minus stopped activities; isBackground turns true only when this returns to
     * 0. On rotation the old activity stops before the new one starts, so the flag is briefly
     * true.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(@g0 Activity activity, @h0 Bundle savedInstanceState) {
        //记录新的activity
        ActivityStackManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(@g0 Activity activity) {
        //移除activity
        ActivityStackManager.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(@g0 Activity activity) {
        startedCount++;
        isBackground = false;
    }

    @Override
    public void onActivityStopped(@g0 Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            isBackground = true;
        }
    }

    @Override
    public void onActivityPaused(@g0 Activity activity) {
    }

    @Override
    public void onActivityResumed(@g0 Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@g0 Activity activity, @g0 Bundle outState) {
    }
}
