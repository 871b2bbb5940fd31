/*
 * Extends Glide's RequestBuilder so configuration calls keep returning this subclass and can be
 * chained before the inherited into(...) starts the load. The forwarding methods call a superclass
 * method and cast the result back. The cast holds because those superclass setters hand back
 * either this builder or a clone of it, and cloning keeps the runtime class. Calls on one instance
 * accumulate in its shared request options, and a single-valued option set twice keeps the later
 * value. Use clone() to branch one configured builder into two different loads.
 */
package com.dornemex.base.model.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Creates a builder for transcodeClass from an existing builder's state.
     * getDownloadOnlyRequest relies on it to switch the result type to File while keeping what was
     * already configured.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so only code in this package can create fresh builders; the arguments go
     * straight to Glide's base constructor.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overridden so that the download-only requests Glide derives from this builder stay
     * GlideRequestBuilder instances instead of plain RequestBuilders.
     */
    @NonNull
    @Override
    @CheckResult
    protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
        // The download options are applied after the copy so they override copied settings. In
        // Glide they cache the source data, lower the priority and skip the memory cache.
        return new GlideRequestBuilder<>(File.class, this)
                .withRequestOptions(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Goes through addListener, which appends requestListener to the listeners already registered,
     * unlike listener() below.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * The given builder runs only when this request fails, and its result is shown in place of the
     * failed one.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.error(thumbnailRequest);
    }

    /**
     * Replaces the previously registered listeners with targetListener, so calling it after
     * withListener discards what withListener added.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(targetListener);
    }

    /**
     * For Bitmap and Drawable models Glide turns the disk cache off, since the data is already
     * decoded in memory.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * For byte arrays Glide turns off disk and memory caching unless this builder already chose
     * its own settings for them.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Takes a boxed id so a null model is possible; the annotations restrict it to drawable or raw
     * resource ids for lint only.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * Catch-all for model types without a dedicated overload; Glide needs a registered model
     * loader for the runtime type, otherwise the load fails.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Glide's registered loaders resolve the string, so it may be a URL, a file path or a content
     * URI string.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Deprecated
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL addListener) {
        return (GlideRequestBuilder<TranscodeType>) super.load(addListener);
    }

    /**
     * Sets how the finished resource appears, such as a cross-fade. The wildcard bounds let
     * options written for a supertype of TranscodeType be used here.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Loads the same model again at a fraction of the target size as a preview. For example, 0.25
     * against a 400x400 view asks for 100x100. Glide throws IllegalArgumentException outside 0 to
     * 1.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The given builder runs alongside the main request, and its result is shown until the
     * full-size result arrives.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @Override
    @SafeVarargs
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * Gives a separate builder that can be configured further without changing this one.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * When true, Glide runs the load on its animation executor instead of the default source
     * executor.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withAnimationPool(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(value);
    }

    /**
     * Merges options into this builder. Fields set in options overwrite the same fields here, and
     * fields it leaves unset keep their current values. getDownloadOnlyRequest and
     * withRequestOptionsOf both go through here.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withRequestOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * Raw-typed entry point that forwards to withRequestOptions. Its raw RequestBuilder return
     * type hides the subclass, so callers must cast back to keep chaining the with-methods.
     */
    @NonNull
    @CheckResult
    public RequestBuilder withRequestOptionsOf(@NonNull BaseRequestOptions options) {
        return withRequestOptions(options);
    }

    /**
     * Passes the raw listener to withListener, so it also appends rather than replaces earlier
     * listeners.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public RequestBuilder withListenerOf(@Nullable RequestListener requestListener) {
        return withListener(requestListener);
    }

    /**
     * When true, the load can succeed only from the memory or disk cache and fails instead of
     * fetching the source.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOnlyRetrieveFromCache(boolean value) {
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(value);
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseEncodeFormat(@NonNull Bitmap.CompressFormat value) {
        throw null;
    }

    /**
     * Orders this load against other pending loads in Glide's executors; for example, HIGH is
     * taken before NORMAL loads waiting in the same pool.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withPriority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The 0 to 100 range is only a lint annotation. The value is the compression quality Glide
     * uses when writing transformed bitmaps to the disk cache, for example 90 for JPEG.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withEncodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(value);
    }

    /**
     * Stores value under option, replacing any earlier value for the same option; the decoders and
     * encoders that read that option pick it up.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "checkResult"})
    public <Y> GlideRequestBuilder<TranscodeType> withOption(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key. Changing it, for example to a file's last-modified
     * time, makes later loads miss entries cached under the old key.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withSignature(@NonNull Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Shown when the load fails. With no fallback set, Glide also shows it for a null model.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withErrorResId(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Setting the drawable clears a resource id set earlier for the error slot, and the id setter
     * clears the drawable.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withErrorDrawable(@Nullable Drawable errorDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(errorDrawable);
    }

    /**
     * Scales the requested size: 0.5 against a 400x300 target decodes at 200x150. Glide throws
     * IllegalArgumentException outside 0 to 1; the annotation only warns in lint.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withSizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * true keeps the result out of the memory cache and skips looking it up there; disk caching is
     * set separately through withDiskCacheStrategy.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Shown only when the model is null, so a missing source can look different from a failed
     * load.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withFallbackResId(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * Theme Glide uses when loading drawable resources for this request, so theme attributes
     * inside those drawables resolve.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withFallbackDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
    }


    /**
     * When true, loads use Glide's unbounded source executor instead of the fixed-size source
     * pool.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * Time of the video frame to decode, in microseconds; 2_000_000 picks the frame at two
     * seconds. It only affects video models.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withFrame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Format for transformed bitmaps written to the disk cache; withEncodeQuality sets the quality
     * for the same encoding.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * A decoding preference, not a guarantee. For example, PREFER_RGB_565 uses 2 bytes per pixel
     * instead of 4 for ARGB_8888 when the image has no transparency.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    /**
     * Timeout in milliseconds for Glide's HTTP URL loading, for example 10000 for ten seconds;
     * other model types do not read it.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withTimeout(@IntRange(from = 0) int timeoutMs) {
        return (GlideRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    /**
     * Sets the resource class Glide decodes into before transcoding to TranscodeType.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withDecode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * The strategy decides how the source is scaled down toward the target size before any
     * transformation runs.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    /**
     * Optional transformations are skipped for resource types they cannot handle, whereas
     * withTransformation makes the load fail for such types.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOptionalTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked, checkResult"})
    public <Y> GlideRequestBuilder<TranscodeType> withOptionalTransformationType(@NonNull Class<Y> aClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(aClass, transformation);
    }

    /**
     * Removes the transformations set so far. It also stops into(ImageView) from deriving one from
     * the view's scale type.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withoutTransformation() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    /**
     * Sets the bitmap transformation; calling it twice keeps only the second, so use
     * withTransformations to combine several.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Binds the transformation to one resource class, for example a GIF drawable type, instead of
     * Bitmap.
     */
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> withTransformationType(@NonNull Class<Y> aClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(aClass, transformation);
    }

    /**
     * Applies the transformations in order as one combined transformation, for example a center
     * crop followed by rounded corners. An empty array leaves the builder unchanged.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withTransformations(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    /**
     * Forwards to the deprecated transforms(), which takes the same arguments as
     * withTransformations.
     */
    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withTransformationsDeprecated(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    /**
     * In Glide, dontAnimate sets the option that stops GIF animation; it does not remove a
     * transition set through transition().
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withoutAnimation() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * Scales the image to fill the target, then crops the overflow. A 400x200 image for a 100x100
     * view becomes 200x100, cropped to the middle 100x100.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * The optional crop and fit variants below behave like their counterparts but skip resource
     * types they cannot transform.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOptionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Like fit-center but never enlarges: a 50x25 image in a 100x100 view stays 50x25.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOptionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Center-crops to a square and masks it to a circle; the corners outside the circle are
     * transparent.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOptionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Scales the whole image to fit inside the target, keeping its aspect ratio: a 400x200 image
     * for a 100x100 view becomes 100x50.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOptionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * For example, ALL caches both the source data and the transformed result, while RESOURCE
     * caches only the result.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Keeps Glide from decoding into Bitmap.Config.HARDWARE bitmaps, whose pixels cannot be read
     * or drawn on a software Canvas.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withoutHardwareConfig() {
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Fixes the target size in pixels instead of measuring the view: 200, 100 decodes for a
     * 200x100 target.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOverrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * Square shorthand: 150 behaves like withOverrideSize(150, 150).
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withOverride(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.override(size);
    }

    /**
     * Shown while the load runs. The id and drawable forms replace each other, as the error
     * setters do.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withPlaceholderResId(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withPlaceholderDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    // BaseRequestOptions-typed variants; each of them throws a NullPointerException.

    @NonNull
    @CheckResult
    public BaseRequestOptions basePriority(@NonNull Priority priority) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseEncodeQuality(@IntRange(from = 0, to = 100) int value) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOption(@NonNull Option option, @NonNull Object value) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseErrorResId(@DrawableRes int resourceId) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseSignature(@NonNull Key signature) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseErrorDrawable(@Nullable Drawable errorDrawable) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseSizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseSkipMemoryCache(boolean skipMemoryCache) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseFallbackResId(@DrawableRes int resourceId) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseFallbackDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseTheme(@Nullable Resources.Theme theme) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseFitCenter() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseTimeout(@IntRange(from = 0) int timeoutMs) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseFrame(@IntRange(from = 0) long frameTimeMicros) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseTransformation(@NonNull Transformation transformation) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseTransformationType(@NonNull Class aClass, @NonNull Transformation transformation) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseTransformations(@NonNull Transformation[] transformations) {
        throw null;
    }

    @Deprecated
    @NonNull
    @CheckResult
    public BaseRequestOptions baseTransformationsDeprecated(@NonNull Transformation[] transformations) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseAnimationPool(boolean value) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseRequestOptions(@NonNull BaseRequestOptions options) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOnlyRetrieveFromCache(boolean value) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseCenterCrop() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalCenterCrop() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseCenterInside() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalCenterInside() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseCircleCrop() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalCircleCrop() {
        throw null;
    }

    @CheckResult
    public BaseRequestOptions baseClone() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalFitCenter() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDecode(@NonNull Class resourceClass) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalTransformation(@NonNull Transformation transformation) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOptionalTransformationType(@NonNull Class aClass, @NonNull Transformation transformation) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDisallowHardwareConfig() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOverride(int size) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseOverrideSize(int width, int height) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDontAnimate() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDontTransform() {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions basePlaceholderResId(@DrawableRes int resourceId) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions basePlaceholderDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @NonNull
    @CheckResult
    public BaseRequestOptions baseDownsample(@NonNull DownsampleStrategy strategy) {
        throw null;
    }

}
