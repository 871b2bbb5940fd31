/*
 * Plugs into Retrofit so that every response body is read as text, logged, parsed and turned into
 * an ApiResult, and every request body becomes plain text or JSON. The response converter reads
 * "code" and "message" itself. It lets Gson map the whole document into the declared type only
 * when the code is 200 or 201 and "data" is present and non-empty. Any parse or mapping failure
 * becomes an ApiResult marked ERROR_JSON instead of an exception, so callers inspect the result
 * rather than catch.
 */
package com.dornemex.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornemex.retrofit.util.JsonFormatter;
import com.dornemex.utilcode.util.LogUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.ParametersAreNonnullByDefault;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把ApiResult T 转化成实体对象
 */
public final class ApiConverterFactory extends Converter.Factory {

    public static ApiConverterFactory create() {
        return new ApiConverterFactory();
    }

    private ApiConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This converter is returned for every type, so interface methods must declare
        // ApiResult-based types. Any other type fails the cast inside convert and becomes
        // ERROR_JSON.
        return new ApiResultConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>(type);
    }

    final static class ApiResultConverter<T> implements Converter<ResponseBody, ApiResult<T>> {
        private final Type type;

        public ApiResultConverter(Type type) {
            this.type = type;
        }

        @Override
        @ParametersAreNonnullByDefault
        public ApiResult<T> convert(ResponseBody json) throws IOException {
            // The body can be read only once, so the text is kept for logging, parsing and
            // jsonStr.
            String string = json.string();
            LogUtils.d("Response:\n" + JsonFormatter.format(string));
            ApiResult result;
            try {
                JsonElement jsonElement = new JsonParser().parse(JsonFormatter.clean(string));
                JsonObject asJsonObject = jsonElement.getAsJsonObject();

                int code = asJsonObject.get("code").getAsInt();
                // Other codes skip Gson, so the result holds only code and message, with null data
                // and a null requestState.
                if (code != 200 && code != 201) {
                    result = new ApiResult<>();
                    result.setCode(code);
                    result.setMsg(asJsonObject.get("message").getAsString());
                } else {
                    // An empty JSON string prints as two quote characters, and isEmptyJson treats
                    // that as empty.
                    if (!asJsonObject.has("data") || isEmptyJson(asJsonObject.get("data").toString())) {
                        result = new ApiResult<>();
                        result.setCode(code);
                        result.setMsg(asJsonObject.get("message").getAsString());
                    } else {
                        Gson gson = new Gson();
                        // Gson fills code, message and data from the JSON keys of the same names.
                        result = gson.fromJson(jsonElement, type);
                    }
                }
                result.setJsonStr(string);
            } catch (Exception e) {
                LogUtils.e(e);
                result = new ApiResult<>();
                result.setRequestState(ApiResult.Status.ERROR_JSON);
                result.setMsg("json_error");
            }
            // Also sets the raw text on the error result built in the catch block.
            result.setJsonStr(string);
            return result;
        }
    }

    final static class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

        private final Type type;

        public JsonRequestBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        @ParametersAreNonnullByDefault
        public RequestBody convert(T value) throws IOException {
            // Compares by identity with Class objects, so String and primitive or boxed parameters
            // are sent as text/plain through String.valueOf (5 becomes 5, and abc goes without
            // quotes). Parameterized and other types go to Gson.
            if (type == String.class ||
                    type == boolean.class ||
                    type == Boolean.class ||
                    type == byte.class ||
                    type == Byte.class ||
                    type == char.class ||
                    type == Character.class ||
                    type == double.class ||
                    type == Double.class ||
                    type == float.class ||
                    type == Float.class ||
                    type == int.class ||
                    type == Integer.class ||
                    type == long.class ||
                    type == Long.class ||
                    type == short.class ||
                    type == Short.class
            ) {
                return RequestBody.create(TEXT_MEDIA_TYPE, String.valueOf(value));
            }
            String json;
            try {
                Gson gson = new Gson();
                json = gson.toJson(value, type);
            } catch (Exception e) {
                e.printStackTrace();
                json = String.valueOf(value);
            }
            return RequestBody.create(JSON_MEDIA_TYPE, json);
        }
    }

    private static boolean isEmptyJson(String json) {
        if ("\"\"".equals(json)) {
            return true;
        } else {
            return TextUtils.isEmpty(json);
        }
    }
}
