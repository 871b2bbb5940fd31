/*
 * Configures the app-wide Glide instance. applyOptions caps the memory cache and makes RGB_565 the
 * default decode format. registerComponents sends GlideUrl-to-InputStream loads through the OkHttp
 * client in httpClient, which uses 30-second timeouts. Glide calls applyOptions while building its
 * singleton and calls registerComponents after it; httpClient already exists by then because field
 * initializers run when the module is constructed.
 */
package com.dornemex.base.model.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 图片加载库
 */
@com.bumptech.glide.annotation.GlideModule
public class GiphyGlideModule extends com.bumptech.glide.module.AppGlideModule {
    public static final long TIMEOUT_SECONDS = 30;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 10 * 1024 * 1024 = 10,485,760 bytes; least recently used resources are evicted once the
        // total would pass this size.
        builder.setMemoryCache(new LruResourceCache(10 * 1024 * 1024));
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes
        // about 2 MB instead of 4 MB but has no alpha. It is only a default, and options on a
        // single request override it.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565));
    }


    private OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(httpClient));
    }
}
