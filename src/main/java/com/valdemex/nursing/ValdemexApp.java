/*
 * Application entry point that sets the base library's language, theme and default-activity
 * options, keeps the running instance, and registers the activity tracker.
 */
package com.valdemex.nursing;

import android.app.Activity;
import android.view.Gravity;

import com.valdemex.nursing.app.ActivityLifecycleTracker;
import com.valdemex.nursing.app.AppInitializer;
import com.dornemex.base.BaseApplication;
import com.dornemex.base.activity.CommonActivity;
import com.dornemex.base.common.core.ActivityStackManager;
import com.dornemex.base.common.helper.RecycleHelper;
import com.dornemex.base.common.helper.ThemeConfig;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.base.language.LanguageHelper;

public class ValdemexApp extends BaseApplication {

    /**
     * 是否跟随系统语言
     */
    static {
        // Set in a static block, so it applies when the class loads, before onCreate runs.
        LanguageHelper.followSystem = true;
    }

    private static ValdemexApp instance;

    /**
     * Returns null until onCreate has run, because instance is assigned there.
     */
    public static ValdemexApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //保存应用实例
        instance = this;

        ThemeConfig.titleGravity = Gravity.TOP;
        ThemeConfig.contentGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        ThemeConfig.mode = 1;

        RecycleHelper.register(AppInitializer.class);

        ActivityJumper.setDefaultActivity(CommonActivity.class);
        // Registered in Application.onCreate, before any activity is created, so the tracker sees
        // each activity the app creates.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public void closeActivity(Activity activity) {
        // Works on the shared stack that ActivityLifecycleTracker fills on create and empties on
        // destroy.
        ActivityStackManager.getInstance().finishActivity(activity);
    }
}
