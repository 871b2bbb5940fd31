/*
 * A RequestOptions subclass whose methods return GlideRequestOptions, so chained calls keep this
 * type. Most static factories build a new instance and apply one setting through the matching
 * apply method. Six argument-free factories instead return one shared, lazily created instance
 * each, made auto-cloning so a caller's later changes land on a copy. Each apply method forwards
 * to the RequestOptions method and casts the result back. The cast works because those methods
 * return this object or a clone of it, and clone is overridden to produce this subclass.
 */
package com.dornemex.base.model.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Shared instances for the six argument-free factories below. Each is null until its factory
     * is first called, then reused for the rest of the process.
     */
    private static GlideRequestOptions centerCropInstance;

    private static GlideRequestOptions fitCenterInstance;

    private static GlideRequestOptions centerInsideInstance;

    private static GlideRequestOptions circleCropInstance;

    private static GlideRequestOptions dontTransformInstance;

    private static GlideRequestOptions dontAnimateInstance;

    /**
     * Options from formatOptions(DecodeFormat.ARGB_8888) override the RGB_565 default set at Glide
     * startup, for the requests they are applied to.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions formatOptions(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().applyFormat(format);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions frameOptions(@IntRange(from = 0) long value) {
        return new GlideRequestOptions().applyFrame(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions signatureOptions(@NonNull Key signature) {
        return new GlideRequestOptions().applySignature(signature);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOptions(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().applyTimeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideDimensionsOptions(int width, int height) {
        return new GlideRequestOptions().applyOverrideDimensions(width, height);
    }

    /**
     * Uses the one size for both dimensions: overrideSizeOptions(200) asks for a 200x200 load, the
     * same as overrideDimensionsOptions(200, 200).
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideSizeOptions(int size) {
        return new GlideRequestOptions().applyOverrideSize(size);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderDrawableOptions(@Nullable Drawable drawable) {
        return new GlideRequestOptions().applyPlaceholderDrawable(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderResourceOptions(@DrawableRes int id) {
        return new GlideRequestOptions().applyPlaceholderResource(id);
    }

    /**
     * The shared type parameter ties the value to its Option, so a value of the wrong type fails
     * at compile time instead of at load time.
     */
    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions optionValueOptions(
            @NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().applyOptionValue(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleOptions(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().applyDownsample(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions priorityOptions(@NonNull Priority priority) {
        return new GlideRequestOptions().applyPriority(priority);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorDrawableOptions(@Nullable Drawable drawable) {
        return new GlideRequestOptions().applyErrorDrawable(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorResourceOptions(@DrawableRes int id) {
        return new GlideRequestOptions().applyErrorResource(id);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeFormatOptions(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().applyEncodeFormat(format);
    }

    /**
     * The 0 to 100 quality applies when bitmaps are written to the disk cache in a lossy format
     * such as JPEG or WEBP; PNG compression ignores it.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeQualityOptions(@IntRange(from = 0, to = 100) int value) {
        return new GlideRequestOptions().applyEncodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeOptions(@NonNull Class<?> clazz) {
        return new GlideRequestOptions().applyDecode(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOptions(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().applyDiskCacheStrategy(strategy);
    }

    /**
     * With true, the request neither reads from nor writes to the 10 MiB memory cache set up in
     * GiphyGlideModule.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOptions(boolean skip) {
        return new GlideRequestOptions().applySkipMemoryCache(skip);
    }

    /**
     * The superclass throws IllegalArgumentException outside 0 to 1; a multiplier of 0.5 on a
     * 400x300 target loads a 200x150 image.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOptions(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return new GlideRequestOptions().applySizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions transformOptions(
            @NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().applyTransform(transformation);
    }

    /**
     * Built once and made auto-cloning. The instance is locked, and any change made through it
     * goes to a clone, so the shared instance only ever holds center-crop.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropOptions() {
        if (centerCropInstance == null) {
            centerCropInstance = new GlideRequestOptions().applyCenterCrop().applyAutoClone();
        }
        return centerCropInstance;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterOptions() {
        // Same pattern as centerCropOptions: one shared, auto-cloning instance, here with
        // fit-center scaling.
        if (fitCenterInstance == null) {
            fitCenterInstance = new GlideRequestOptions().applyFitCenter().applyAutoClone();
        }
        return fitCenterInstance;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInsideOptions() {
        if (centerInsideInstance == null) {
            centerInsideInstance = new GlideRequestOptions().applyCenterInside().applyAutoClone();
        }
        return centerInsideInstance;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropOptions() {
        if (circleCropInstance == null) {
            circleCropInstance = new GlideRequestOptions().applyCircleCrop().applyAutoClone();
        }
        return circleCropInstance;
    }

    /**
     * Removes transformations and stops Glide from adding one based on an ImageView's scale type,
     * so images load as decoded.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransformInstance == null) {
            dontTransformInstance = new GlideRequestOptions().applyDontTransform().applyAutoClone();
        }
        return dontTransformInstance;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions dontAnimateOptions() {
        // Sets Glide's option that stops animated resources such as GIFs from animating, for every
        // request these options are applied to.
        if (dontAnimateInstance == null) {
            dontAnimateInstance = new GlideRequestOptions().applyDisallowAnimation().applyAutoClone();
        }
        return dontAnimateInstance;
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyFrame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * With true, the load fails instead of fetching from the source when the image is in neither
     * the memory cache nor the disk cache.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyDecode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Keeps Glide from decoding into Bitmap.Config.HARDWARE. Such bitmaps cannot have their pixels
     * read or be drawn on a software Canvas.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyDisallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyDisallowAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @NonNull
    public GlideRequestOptions applyLock() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applySignature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOverrideDimensions(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOverrideSize(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    /**
     * autoClone locks this instance and marks it so each later change is made on a fresh clone;
     * the shared factory instances depend on this.
     */
    @NonNull
    public GlideRequestOptions applyAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * Unlike applyCenterCrop, the optional variant is skipped for resource types that have no
     * matching transformation, so it never fails the load.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions applyOptionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions applyTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * A required transformation: the load fails when the decoded resource type has no
     * transformation registered for it.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions applyTransformArray(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Deprecated
    public final GlideRequestOptions applyLegacyTransforms(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyPlaceholderDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyPlaceholderResource(@DrawableRes int id) {
        return (GlideRequestOptions) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyErrorDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyErrorResource(@DrawableRes int id) {
        return (GlideRequestOptions) super.error(id);
    }

    /**
     * The fallback is shown when the model is null, while the error image is shown when loading a
     * non-null model fails.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyFallbackDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyFallbackResource(@DrawableRes int id) {
        return (GlideRequestOptions) super.fallback(id);
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions applyOptionValue(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyEncodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applySkipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyTimeout(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applySizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions applyTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    /**
     * Copies each option that o has explicitly set onto this object, overriding current values.
     * Options o leaves unset keep what they had here.
     */
    @NonNull
    @CheckResult
    public GlideRequestOptions applyRequestOptions(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestOptions) super.apply(o);
    }

    /**
     * Calls super.clone rather than clone, because clone below calls this method and would
     * otherwise recurse forever. The copy starts unlocked and without auto-clone.
     */
    @CheckResult
    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Narrows the return type to GlideRequestOptions; the copy itself comes from copyOptions.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return copyOptions();
    }
}
