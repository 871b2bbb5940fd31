/*
 * Static pass-throughs to Glide's singleton, with no state of their own. Some return the singleton
 * and its photo cache directories. Test-only hooks initialize, replace or tear down the singleton.
 * One accessor for each host type (Activity, framework Fragment, Context, View, support Fragment,
 * FragmentActivity) returns the result of Glide.with cast to GlideRequestManager. Which overload
 * is chosen decides which lifecycle Glide ties the requests to.
 */
package com.dornemex.base.model.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    private GlideHelper() {
    }

    /**
     * Returns the Glide singleton itself, not a request manager, and creates it on first use.
     */
    @NonNull
    public static Glide getRequestManager(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Glide returns null when no cache directory is available, so callers must check the result
     * before using it.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initializeGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void setGlideInstance(Glide glide) {
        Glide.init(glide);
    }

    /**
     * Releases the singleton, so the next Glide.get builds a fresh one; this lets each test start
     * from a clean instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Each accessor casts the result of Glide.with. If the request manager Glide builds is not a
     * GlideRequestManager, the cast throws ClassCastException.
     */
    @NonNull
    public static GlideRequestManager getActivityRequestManager(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @Deprecated
    @NonNull
    public static GlideRequestManager getFragmentRequestManager(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager getContextRequestManager(@NonNull Context context) {
        // If the Context is not an Activity, Glide ties the requests to the application lifecycle
        // instead of a screen.
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager getViewRequestManager(@NonNull View view) {
        // Glide finds the Fragment or Activity that holds the View and scopes the requests to its
        // lifecycle.
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager getSupportFragmentRequestManager(
            @NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager getSupportActivityRequestManager(
            @NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
