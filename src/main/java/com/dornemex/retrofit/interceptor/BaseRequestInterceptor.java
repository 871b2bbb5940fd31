/*
 * Rewrites outgoing OkHttp requests so that parameters and headers supplied by a subclass go with
 * them, then logs the result. intercept chooses a path by HTTP method and content type. GET
 * requests and JSON PATCH or POST requests get the extras as query parameters. Multipart POST
 * requests get them as extra form-data parts. Form or body-less POST requests get them appended to
 * the url-encoded body. GET, JSON PATCH, JSON POST and multipart POST also pass the rebuilt
 * request through addHeaders, and every rewritten request is logged through logRequest.
 */
package com.dornemex.retrofit.interceptor;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dornemex.retrofit.log.LogFormatter;
import com.dornemex.utilcode.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * description: 一般处理 请求参数和 header的方式
 */
public abstract class BaseRequestInterceptor implements Interceptor {
    private final static String formContentType = "application/x-www-form-urlencoded;charset=UTF-8";
    private final static String multipartContentType = "multipart/form-data";
    private final static String jsonContentType = "application/json";
    private final static String xmlContentType = "text/xml; charset=utf-8";

    /**
     * Receives a URL string and returns the parameters to add; for form posts the URL has the
     * current body appended as a query. Every caller skips null or empty values, and iterates
     * keySet directly, so the map must not be null.
     */
    public abstract Map<String, String> getExtraParams(String url);

    /**
     * Receives a builder that already holds the rewritten request; callers build the builder this
     * returns, not the argument.
     */
    public abstract Request.Builder addHeaders(Request.Builder newRequestBuilder);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String method = request.method();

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
            case 75900968:
                if (method.equals("PATCH")) {
                    c = 2;
                }
                break;
        }

        switch (c) {
            case 0:
                request = getWithUrlParams(request);
                break;
            case 1:
                RequestBody body = request.body();
                MediaType contentType = body != null ? body.contentType() : null;
                // Content type is matched by substring, so "application/json; charset=utf-8" still
                // takes the JSON path; a typed body matching none of the three branches is sent as
                // is.
                if (body != null && contentType != null) {
                    if (contentType.toString().contains(multipartContentType)) {
                        request = addParamsToMultipart(request);
                    } else if (contentType.toString().contains(jsonContentType)) {
                        request = postJsonWithUrlParams(request);
                    } else if (contentType.toString().contains(xmlContentType)) {
                        request = logXmlRequest(request);
                    }
                } else {

                    // A POST with no body, or with a body that has no content type, is treated as
                    // url-encoded form; readBody turns a null body into "", so the new body holds
                    // only the extras.
                    request = addParamsToFormBody(request);
                }
                break;
            case 2:
                body = request.body();
                contentType = body != null ? body.contentType() : null;
                // PATCH is rewritten only for JSON bodies; any other PATCH proceeds unchanged and
                // unlogged.
                if (body != null && contentType != null && contentType.toString().contains(jsonContentType)) {
                    request = patchWithUrlParams(request);

                }
                break;
        }

        return chain.proceed(request);
    }

    //暂不处理
    private Request logXmlRequest(Request request) {
        logRequest(request);
        return request;
    }

    public Request getWithUrlParams(Request request) {
        Map<String, String> extraParams = getExtraParams(request.url().toString());
        HttpUrl.Builder builder = request.url()
                .newBuilder();

        // Null or empty values are dropped, so {a="", b="2"} adds only b=2; addQueryParameter
        // encodes and appends, so a key already in the URL ends up repeated.
        for (String key : extraParams.keySet()) {
            String value = extraParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.addQueryParameter(key, value);
            }
        }

        HttpUrl url = builder.build();

        request = request.newBuilder()
                .url(url)
                .build();
        // Headers are applied on a builder of the already-rewritten request, after the URL change.
        request = addHeaders(request.newBuilder())
                .build();
        logRequest(request);
        return request;
    }

    private Request patchWithUrlParams(Request request) {
        Map<String, String> extraParams = getExtraParams(request.url().toString());
        HttpUrl.Builder builder = request.url()
                .newBuilder();

        for (String key : extraParams.keySet()) {
            String value = extraParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.addQueryParameter(key, value);
            }
        }
        HttpUrl url = builder.build();
        // URL and headers are set on one builder before a single build, with the same result as
        // the two-step GET path.
        Request newRequest = addHeaders(request.newBuilder()
                .url(url)).build();
        logRequest(newRequest);
        return newRequest;
    }

    private Request postJsonWithUrlParams(Request request) {
        Map<String, String> extraParams = getExtraParams(request.url().toString());
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (String key : extraParams.keySet()) {
            String value = extraParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                urlBuilder.addQueryParameter(key, value);
            }
        }
        HttpUrl url = urlBuilder.build();
        // The JSON body itself is left untouched; extras go only into the query string.
        Request newRequest = request
                .newBuilder()
                .url(url)
                .build();
        newRequest = addHeaders(newRequest
                .newBuilder()).build();
        logRequest(newRequest);
        return newRequest;
    }

    private Request addParamsToFormBody(Request request) {
        RequestBody body = request.body();

        String result = readBody(body);

        Map<String, String> extraParams = getExtraParams(buildUrlWithParams(request, result));

        StringBuilder stringBuilder = new StringBuilder(result);

        for (String key : extraParams.keySet()) {
            String value = extraParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                // There is no leading "&" on an empty body. Body "a=1" plus {t=k} gives "a=1&t=k",
                // and an empty body gives "t=k". Values are URL-encoded before appending.
                stringBuilder.append(stringBuilder.length() > 0 ? "&" : "");
                stringBuilder
                        .append(key)
                        .append("=")
                        .append(formEncode(value));
            }
        }

        result = stringBuilder.toString();
        // The rebuilt body always carries the form content type and replaces the original through
        // post(), which also sets the method to POST.
        RequestBody newBody = RequestBody.create(MediaType.parse(formContentType), result);

        request = request.newBuilder()
                .post(newBody)
                .build();
        logRequest(request);
        return request;
    }


    private static String formEncode(String value) {
        try {
            // Encodes in application/x-www-form-urlencoded style, spaces becoming +; the catch
            // returns the raw value if the charset lookup fails.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private Request addParamsToMultipart(Request request) {
        RequestBody body = request.body();

        // Only a real MultipartBody can be re-read part by part; any other body with a multipart
        // content type is returned without extras, headers or logging.
        if (!(body instanceof MultipartBody)) return request;

        List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
        // The copy is always built as multipart/form-data, with the original parts first and the
        // extras after them in map iteration order.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // 添加原参数
        for (MultipartBody.Part part : parts) {
            builder.addPart(part);
        }

        // 添加额外参数
        Map<String, String> extraParams = getExtraParams(request.url().toString());
        for (String key : extraParams.keySet()) {
            String value = extraParams.get(key);

            if (!TextUtils.isEmpty(value)) {
                builder.addFormDataPart(key, value);
            }
        }

        MultipartBody newBody = builder.build();

        request = request.newBuilder().post(newBody).build();
        request = addHeaders(request.newBuilder()).build();
        logRequest(request);
        return request;
    }

    private void logRequest(Request request) {
        // Builds a JSON summary of URL, method and body, prefixed with "Request:\n", and writes it
        // at debug level through LogFormatter.
        StringBuffer stringBuffer = new StringBuffer("Request:\n");
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("URL", request.url().toString());
        jsonObject.addProperty("Method", request.method());
        if ("GET".equals(request.method())) {
            jsonObject.addProperty("Body", "");

        } else if ("PATCH".equals(request.method())) {
            // Reading writes the body into a separate buffer; the request keeps the same
            // RequestBody for sending.
            jsonObject.addProperty("Body", readBody(request.body()));

        } else if ("POST".equals(request.method())) {
            RequestBody body = request.body();
            MediaType mediaType = body != null ? body.contentType() : null;
            // Anything not declared multipart, including a null body or a missing type, is printed
            // as UTF-8 text, and a null body prints as an empty string.
            if (body == null || mediaType == null || !mediaType.toString().contains(multipartContentType)) {
            /* Non-multipart bodies (JSON, form-encoded, etc.) */
                String result = readBody(request.body());
                jsonObject.addProperty("Body", result.startsWith("<") ? result : result);  // raw for XML too

            } else if (body instanceof MultipartBody) {

                // Non-empty multipart bodies use the key "MultipartBody Body" and hold one JSON
                // entry per part instead of raw text.
                if (((MultipartBody) body).size() > 0) {
                    jsonObject.addProperty("MultipartBody Body",
                            describeMultipartParts(((MultipartBody) body).parts()));
                } else {
                    jsonObject.addProperty("Body", "");
                }
            }
        }
        LogUtils.d(LogFormatter.format(stringBuffer.append(jsonObject.toString()).toString()));
    }

    private String describeMultipartParts(List<MultipartBody.Part> parts) {
        JsonObject result = new JsonObject();
        // Keys come from Content-Disposition. A file part becomes "file N", with N its 1-based
        // position (the third part gives "file 3"), and holds the file name. A field part uses the
        // text between the first pair of double quotes, so form-data; name="token" gives key token
        // with the part text as value. Parts without headers or a disposition are skipped, and a
        // repeated key overwrites the earlier entry.
        for (int i = 0; i < parts.size(); i++) {
            MultipartBody.Part part = parts.get(i);
            Headers headers = part.headers();
            if (headers == null) continue;
            String disposition = headers.get("Content-Disposition");
            if (TextUtils.isEmpty(disposition)) continue;
            if (disposition.contains("filename")) {
                result.addProperty("file " + (i + 1), extractFilename(disposition));
            } else {
                String[] split = disposition.split("\"");
                result.addProperty(split.length >= 2 ? split[1] : "", readBody(part.body()));
            }
        }
        return result.toString();
    }

    private String extractFilename(String disposition) {
        // Returns what follows the first "=" in the first ;-segment that mentions filename, quotes
        // included: form-data; name="f"; filename="a.jpg" yields "a.jpg" with its quotes.
        for (String s : disposition.split(";")) {
            if (s.contains("filename")) {
                return s.split("=")[1];
            }
        }
        return "";
    }

    /**
     * 获取请求的Body内容
     *
     * @param body 请求内容
     * @return 返回请求内容的字符串
     */
    private String readBody(RequestBody body) {
        // The body is serialized into an in-memory buffer and decoded as UTF-8; a null body or a
        // write failure both give an empty string, so callers never get null.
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
     * @param addParams 要添加的参数
     * @return 返回追加参数后的url
     */
    private String buildUrlWithParams(Request request, String addParams) {
        String url = request.url().toString();
        return url + (url.contains("?") ? "&" : "?") + addParams;
    }

}
