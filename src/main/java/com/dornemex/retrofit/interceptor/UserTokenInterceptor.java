/*
 * Supplies the X-user-token header from RequestManager's secret, as an empty value when no secret
 * is set, and returns no extra parameters, so URLs and bodies get no additions.
 */
package com.dornemex.retrofit.interceptor;

import com.dornemex.retrofit.RequestManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public class UserTokenInterceptor extends BaseRequestInterceptor {
    @Override
    public Request.Builder addHeaders(Request.Builder builder) {
        // header() replaces any existing X-user-token value instead of adding a second one.
        return builder.header("X-user-token", getUserToken());
    }

    @Override
    public Map<String, String> getExtraParams(String url) {
        return new LinkedHashMap<>();
    }

    private String getUserToken() {
        String userToken = RequestManager.getInstance().getSecret();
        return userToken == null ? "" : userToken;
    }

}
