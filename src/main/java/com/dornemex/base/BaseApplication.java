/*
 * Wraps the base context through LanguageHelper when the application attaches and again on each
 * configuration change, and initialises DialogUtils with the application in onCreate. When the
 * system language changes, the process ends; the two overridden hooks are final, so subclasses
 * cannot change this.
 */
package com.dornemex.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dornemex.base.common.helper.DialogUtils;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;
import com.dornemex.base.common.core.ActivityStackManager;

public abstract class BaseApplication extends Application {

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.wrapContext(base));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 系统语言变化时保存新语言并退出应用
        if (LanguageHelper.isLanguageChanged(newConfig)) {
            // The locale's language code, e.g. "en", is mapped through LanguageType before being
            // stored. All tracked activities are finished before System.exit.
            LanguageHelper.setLanguage(getApplicationContext(), LanguageType.getLanguageType(newConfig.locale.getLanguage()));
            ActivityStackManager.getInstance().finishAllActivities();
            System.exit(0);
        } else {
            LanguageHelper.wrapContext(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DialogUtils.init(this);
    }
}
