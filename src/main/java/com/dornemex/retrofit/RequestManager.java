/*
 * Process-wide access point that the networking classes use to reach app-specific services. Every
 * method forwards to a Host implementation, so setHost must be called before any other method;
 * until then host is null and each call fails.
 */
package com.dornemex.retrofit;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

public class RequestManager {

    private static RequestManager instance = null;

    private Host host;

    private RequestManager() {

    }

    /**
     * Lazy singleton with no synchronization; the first caller creates the instance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public String getBaseUrl(){
        return host.getBaseUrl();
    }

    public Application getApplication(){
        return host.getApplication();
    }

    public String getToken(){
        return host.getAccessToken();
    }

    /**
     * Returns the host's user name.
     */
    public String getSecret(){
        return host.getUserName();
    }

    public boolean isLoggedIn() {
        return host.isLoggedIn();
    }

    public boolean isTokenValid() {
        return host.isTokenValid();
    }

    public String getLanguage(){return  host.getLanguage();}

    public Dialog createDialog(Context context, String s, boolean cancelable) {
        return host.createDialog(context, s, cancelable);
    }

    public void handleExpired() {
        host.handleExpired();
    }

    /**
     * Replaces the host for every later call on the shared instance.
     */
    public void setHost(Host host) {
        this.host = host;
    }
    public void reset() {
        host.reset();
    }

    /**
     * Used by the observers to hand failure results to the app.
     */
    public <T> void dispatchResult(ApiResult<T> result) {
        host.dispatchResult(result);
    }

    /**
     * App-side callbacks. They supply configuration, session state, dialog creation and the final
     * handling of dispatched results.
     */
    public interface Host {
        String getBaseUrl();
        Application getApplication();
        boolean isLoggedIn();
        /**
         * 获取用token
         */
        String getAccessToken();
        /**
         * 获取用户名
         */
        String getUserName();

        /**
         * 获取语言
         */
        String getLanguage();
        /**
         * 校验token是否有效
         */
        boolean isTokenValid();
        /**
         * 创建Dialog
         */
        Dialog createDialog(Context context, String s, boolean cancelable);

        /**
         * 重置
         */
        void reset();
        /**
         * token无效
         */
        void handleExpired();
        /**
         * 结果预处理回调
         */
        <T extends Object> void dispatchResult(ApiResult<T> result);
    }

}
