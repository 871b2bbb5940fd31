/*
 * Reroutes GET and POST requests to a backend proxy endpoint built from RequestManager's base URL,
 * then unwraps the proxy's reply. The target URL without its query goes in requestUrl. Its query
 * parameters, plus a POST body's fields, go in params as URL-encoded JSON, sent as query
 * parameters for GET and as a form body for POST. On a successful response the JSON at
 * result.googleResult becomes the new body, and a missing or empty object raises IOException.
 * Unsuccessful responses are returned unchanged.
 */
package com.dornemex.retrofit.interceptor;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.utilcode.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * description: 使用后台代理方式 获取google maps的数据
 */
public class GoogleMapsProxyInterceptor implements Interceptor {


    private final static String formContentType = "application/x-www-form-urlencoded;charset=UTF-8";
    private final static String jsonContentType = "application/json; charset=UTF-8";
    /**
     * Appended directly onto the base URL string, so the base URL must end with a slash for the
     * path to join correctly.
     */
    private final static String googleMapsPath = "api/tms/googleMaps/getGoogleMaps";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();

        String method = request.method();


        // A method other than GET or POST is sent to its own URL unchanged, but its response still
        // goes through the unwrapping below.
        char c = '\uffff';
        switch (method.hashCode()) {
            case 70454:
                if (method.equals("GET")) {
                    c = 0;
                }
                break;
            case 2461856:
                if (method.equals("POST")) {
                    c = 1;
                }
                break;
        }

        switch (c) {
            case 0:
                request = proxyGetRequest(request);

                break;
            case 1:
                request = proxyPostRequest(request);
                break;

        }
        response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            // string() consumes the body, so the success branch must rebuild the response with a
            // fresh body; on failure the raw text is logged before the exception.
            String responseBodyString = responseBody.string();
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(responseBodyString);

            // Expected shape is {"result":{"googleResult":{...}}}; each level is checked to be an
            // object, so an array, primitive or missing key anywhere ends in the exception.
            JsonElement resultElement = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject().get("result") : null;
            jsonElement = resultElement != null && resultElement.isJsonObject() ? resultElement.getAsJsonObject().get("googleResult") : null;
            if (jsonElement != null && jsonElement.isJsonObject() && jsonElement.getAsJsonObject().size() > 0) {
                // The replacement body is the googleResult object alone, typed as JSON.
                response = response
                        .newBuilder()
                        .body(ResponseBody.create(MediaType.parse(jsonContentType),jsonElement.toString() ))
                        .build();
            } else {
                LogUtils.d("result:" + responseBodyString);
                throw new IOException("后台代理获取google接口的数据失败");

            }

        }

        return response;
    }

    private Request proxyPostRequest(Request request) {
        HttpUrl url = HttpUrl.parse(RequestManager.getInstance()
                .getBaseUrl() + googleMapsPath);
        // If base URL plus path does not parse, the request goes to its original URL unchanged.
        if (url != null) {

            // The form body is folded into the original URL as a query so its fields land in
            // params. For example, .../json?key=k with body q=x gives requestUrl=.../json and
            // params holding the encoded {"key":"k","q":"x"}; here requestUrl is inserted without
            // encoding while params is encoded.
            String realUrl = buildUrlWithParams(request, readBody(request.body()));
            String result = "requestUrl=" + stripQuery(realUrl) + "&params=" + encodeQueryParams(realUrl);
            request = request.newBuilder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse(formContentType),
                            result
                    ))
                    .build();
        }
        return request;
    }

    private Request proxyGetRequest(Request request) {
        HttpUrl url = HttpUrl.parse(RequestManager.getInstance()
                .getBaseUrl() + googleMapsPath);
        if (url != null) {
            String realUrl = request.url().toString();
            HttpUrl.Builder builder = url.newBuilder();
            // params is already URL-encoded by encodeQueryParams, so it goes in with
            // addEncodedQueryParameter to avoid double encoding, while addQueryParameter encodes
            // requestUrl.
            HttpUrl newUrl = builder.addQueryParameter("requestUrl", stripQuery(realUrl))
                    .addEncodedQueryParameter("params",
                            encodeQueryParams(realUrl)
                    )
                    .build();
            request = request.newBuilder().url(newUrl).build();
        }
        return request;
    }

    private String encodeQueryParams(String url) {
        JsonObject reqParams = new JsonObject();
        Uri uri = Uri.parse(url);
        Set<String> paramSet = uri.getQueryParameterNames();
        for (String key : paramSet) {
            // getQueryParameter returns the first value of a repeated key, so a=1&a=2 yields
            // {"a":"1"}.
            reqParams.addProperty(key, uri.getQueryParameter(key));
        }

        try {
            return URLEncoder.encode(reqParams.toString(), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            return reqParams.toString();
        }
    }

    private String stripQuery(String url) {
        // Keeps everything before the first ?, or the whole URL when there is none.
        int index = url.indexOf("?");
        if (url.contains("?") ) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * 获取请求的Body内容
     *
     * @param body 请求内容
     * @return 返回请求内容字符串
     */
    private String readBody(RequestBody body) {
        // Decodes the buffered body as UTF-8, giving an empty string for a null body or a write
        // failure.
        try {
            okio.Buffer buffer = new okio.Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else return "";
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }


    /**
     * 在url后追加参数
     *
     * @param request   请求
     * @param addParams 要添加的参数 String
     * @return 返回追加之后的url
     */
    private String buildUrlWithParams(Request request, String addParams) {
        String url = request.url().toString();
        // Joins with & when the URL already has a query, otherwise with ?.
        return url + (url.contains("?") ? "&" : "?") + addParams;
    }

}
