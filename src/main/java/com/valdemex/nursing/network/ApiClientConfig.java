/*
 * Supplies the networking layer's RequestManager.Host with per-request values such as client id,
 * token, user name, language and base URL, read from session, locale and app helpers on every
 * call. It also handles the layer's outcomes: showing result messages, clearing the session and
 * returning to login, and opening the conflict-login screen when the session has expired.
 */
package com.valdemex.nursing.network;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.valdemex.nursing.app.ActivityLifecycleTracker;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.AppConfig;
import com.valdemex.nursing.ui.activity.ConflictLoginActivity;
import com.valdemex.nursing.ui.fragment.user.LoginFragment;
import com.dornemex.base.common.app.ClientInfo;
import com.dornemex.base.common.core.ActivityStackManager;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.utilcode.util.AppUtils;
import com.dornemex.utilcode.util.Utils;

public class ApiClientConfig implements RequestManager.Host {

    public String getClientId() {
        return ClientInfo.getClientId();
    }

    public String getAppVersion() {
        return AppUtils.getAppVersionName(Utils.getApp());
    }

    @Override
    public String getAccessToken() {
        return SessionHelper.getToken();
    }

    @Override
    public String getUserName() {
        return SessionHelper.getLoginName();
    }

    @Override
    public String getLanguage() {
        return LanguageHelper.getLanguageCode(Utils.getApp());
    }

    @Override
    public boolean isTokenValid() {
        // Token validity is judged only by the session's logged-in state, not by inspecting the
        // token.
        return isLoggedIn();
    }

    public boolean isDebug() {
        return true;
    }

    @Override
    public <T> void dispatchResult(ApiResult<T> apiResult) {
        // Shows a toast only while the app is in the foreground and the result carries a non-empty
        // message; otherwise the result passes without notice.
        if (!ActivityLifecycleTracker.isBackground && !TextUtils.isEmpty(apiResult.getMsg()))
            Toast.makeText(getApplication(), apiResult.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public Application getApplication() {
        return Utils.getApp();
    }

    @Override
    public String getBaseUrl() {
        return AppConfig.BASE_URL;
    }

    /**
     * Clears the session and returns to the login screen.
     */
    @Override
    public void reset() {
        SessionHelper.logout();

        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        ActivityJumper.from(Utils.getApp())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setTargetClassWithExtra(LoginFragment.class)
                .setOptions(ActivityOptionsCompat.makeCustomAnimation(Utils.getApp(), android.R.anim.fade_in, android.R.anim.fade_out))
                .start();

        // Then finishes the activities held by the stack manager.
        ActivityStackManager.getInstance().finishAllActivities();
    }

    @Override
    public boolean isLoggedIn() {
        return SessionHelper.isLoggedIn();
    }

    @Override
    public Dialog createDialog(Context context, String msg, boolean force) {
        // No dialog is supplied, whatever the message or force flag.
        return null;
    }

    @Override
    public void handleExpired() {
        ConflictLoginActivity.launch();
    }
}
