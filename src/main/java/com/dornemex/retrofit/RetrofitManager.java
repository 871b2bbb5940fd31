/*
 * Keeps four lazily built Retrofit instances that differ in interceptors and converter. Each
 * getter builds a client with 30-second timeouts and retry on connection failure, reads
 * RequestManager's base URL once, caches the result in a public static field and returns it on
 * later calls. The Stetho and Gson variants use the ApiResult converter. The custom and header
 * variants use plain Gson, so bodies map straight into the declared type. reset() clears all four
 * so the next calls rebuild them.
 */
package com.dornemex.retrofit;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dornemex.retrofit.interceptor.TokenInterceptor;
import com.dornemex.retrofit.interceptor.GoogleMapsProxyInterceptor;
import com.dornemex.retrofit.interceptor.UserTokenInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.ParametersAreNonnullByDefault;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * These fields are public and mutable, so assigning one directly skips the lazy build.
     */
    public static Retrofit stethoRetrofit;
    public static Retrofit gsonRetrofit;
    public static Retrofit customRetrofit;
    public static Retrofit headerRetrofit;

    public static final long TIMEOUT_SECONDS = 30;

    /**
     * Stetho可以帮助我们监测网络请求,配合插件,可以很方便的在chrome的devtools观察网络请求
     */
    public static Retrofit getStethoRetrofit() {
        if (stethoRetrofit == null) {
            //添加请求拦截器
            OkHttpClient.Builder mHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new UserTokenInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())//拦截Chrome DevTools Network请求
                    ;
            // Stetho is a network interceptor, so it sees each request after UserTokenInterceptor
            // has run, as sent on the wire.
            OkHttpClient okHttpClient = mHttpClient.build();
            stethoRetrofit = new Retrofit.Builder()
                    .baseUrl(RequestManager.getInstance().getBaseUrl())
                    .addConverterFactory(ApiConverterFactory.create())//把ApiResult T 转出对象
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava2
                    .client(okHttpClient)
                    .build();
        }
        return stethoRetrofit;
    }

    /**
     * ApiConverterFactory的Gson解析
     */
    public static Retrofit getGsonRetrofit() {
        // Built exactly like getStethoRetrofit, so the two are equivalent but separate instances,
        // each with its own client.
        if (gsonRetrofit == null) {
            //添加请求拦截器
            OkHttpClient.Builder mHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new UserTokenInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor()) ;//拦截Chrome DevTools Network请求
            OkHttpClient okHttpClient = mHttpClient.build();
            gsonRetrofit = new Retrofit.Builder()
                    .baseUrl(RequestManager.getInstance().getBaseUrl())
                    .addConverterFactory(ApiConverterFactory.create())//把ApiResult T 转出对象
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava2
                    .client(okHttpClient)
                    .build();
        }
        return gsonRetrofit;
    }

    /**
     * 自定义Retrofit，支持RxJava2
     */
    public static Retrofit getCustomRetrofit() {
        if (customRetrofit == null) {
            //添加请求拦截器
            OkHttpClient.Builder mHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new GoogleMapsProxyInterceptor())
                    .addInterceptor(new UserTokenInterceptor());
            // Application interceptors run in the order they are added: TokenInterceptor, then
            // GoogleMapsProxyInterceptor, then UserTokenInterceptor. Changing the order changes
            // what each one sees.
            OkHttpClient okHttpClient = mHttpClient.build();
            // GsonConverterFactory has no ApiResult handling, so a malformed body arrives as an
            // error in the RxJava stream rather than as an ERROR_JSON result.
            customRetrofit = new Retrofit.Builder()
                    .baseUrl(RequestManager.getInstance().getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava2
                    .client(okHttpClient)
                    .build();
        }
        return customRetrofit;
    }

    /**
     * 自定义Retrofit，支持RxJava2
     */
    public static Retrofit getHeaderRetrofit() {
        if (headerRetrofit == null) {
            //添加请求拦截器
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // Forwards the request unchanged. This client has no token or Stetho
                            // interceptors.
                            return chain.proceed(chain.request());
                        }
                    }).build();
            headerRetrofit = new Retrofit.Builder()
                    .baseUrl(RequestManager.getInstance().getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava2
                    .client(okHttpClient)
                    .build();
        }
        return headerRetrofit;
    }

    /**
     * Each instance keeps the base URL it was built with, so without this call a later URL change
     * would not reach new requests.
     */
    public static void reset() {
        stethoRetrofit = null;
        gsonRetrofit = null;
        customRetrofit = null;
        headerRetrofit = null;
    }
}
