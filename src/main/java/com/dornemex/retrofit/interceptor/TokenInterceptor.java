package com.dornemex.retrofit.interceptor;

import com.dornemex.retrofit.RequestManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Sends the host's access token with each request it handles, in the "token" header.
 */
public class TokenInterceptor extends BaseRequestInterceptor {
    @Override
    public Request.Builder addHeaders(Request.Builder builder) {
        String token = RequestManager.getInstance().getToken();
        return builder.header("token", token == null ? "" : token);
    }

    @Override
    public Map<String, String> getExtraParams(String url) {
        return new LinkedHashMap<>();
    }
}
