/*
 * Static helpers that each build a Glide RequestOptions and start a load into an ImageView. String
 * sources go through getPath, which returns existing files and http URLs unchanged and prefixes
 * anything else with the shared basePath. setBasePath therefore has to run before loads whose
 * relative paths should resolve. The short overloads pass 0 for placeholder and error and hand off
 * to a full variant; the File, resource-id and loadUrlDirect loaders skip getPath. clearMemory and
 * stop act on Glide's memory and requests rather than starting loads.
 */
package com.dornemex.base.model.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dornemex.utilcode.util.Utils;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    /**
     * Shared by every later getPath call. It starts empty, so until setBasePath runs, relative
     * paths pass through unchanged.
     */
    private static String basePath = "";
    public static void setBasePath(String basePath){
        ImageLoader.basePath = basePath;
    }

    /**
     * A null url becomes empty, which is neither a file nor starts with http, so it resolves to
     * basePath alone. The isFile check touches the file system on every call, and
     * startsWith("http") also matches https. For example, with basePath "img/", "a.png" gives
     * "img/a.png".
     */
    public static String getPath(String url){
        if (url == null) {
            url = "";
        }
        File file = new File(url);
        if (file.isFile()){
            return url;
        }else if (url.startsWith("http")){
            return url;
        }else {
            return basePath + url;
        }
    }
    //-------------------------------以下是网络图片样式的加载------------------------------------------

    public static void loadDefault(Context context, ImageView imageView, String url){
        loadWithPlaceholder(context,imageView,url,0,0);
    }

    public static void loadForActivity(Activity activity, ImageView imageView, String url){
        loadWithPlaceholder(activity,imageView,url,0,0);
    }

    public static void loadForFragment(Fragment fragment, ImageView imageView, String url){
        // getContext() is null once the fragment is detached. The request follows the host
        // context's lifecycle, not the fragment's.
        loadWithPlaceholder(fragment.getContext(),imageView,url,0,0);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholder, int error){
        url = getPath(url);
        // bitmapTransform starts the options from a circle crop. dontAnimate only stops GIF
        // playback, so the cross-fade from transition() still runs. ALL keeps both the downloaded
        // data and the cropped result on disk.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(placeholder)
                .error(error)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadDefaultNoPlaceholder(Context context, ImageView imageView, String url){
        // These end in loadWithPlaceholderNoAnimation, which is the same load without the circle
        // crop.
        loadWithPlaceholderNoAnimation(context,imageView,url,0,0);
    }

    public static void loadActivityDefault(Activity activity, ImageView imageView, String url){
        loadWithPlaceholderNoAnimation(activity,imageView,url,0,0);
    }

    public static void loadFragmentNoAnimation(Fragment fragment, ImageView imageView, String url){
        loadWithPlaceholderNoAnimation(fragment.getContext(),imageView,url,0,0);
    }

    public static void loadWithPlaceholderNoAnimation(Context context, ImageView imageView, String url, int placeholder, int error){
        url = getPath(url);
        // Same options as loadWithPlaceholder minus the circle crop; the cross-fade still runs
        // despite dontAnimate.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadWithListenerDefault(Context context, ImageView imageView, String url, RequestListener requestListener){
        // Passes 0 for placeholder and error, so neither is shown.
        loadWithListener(context,imageView,url,0,0,requestListener);
    }

    public static void loadWithListener(Context context, ImageView imageView, String url, int placeholder, int error, RequestListener requestListener){
        url = getPath(url);
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // listener() replaces any earlier listener on this request. If requestListener returns
        // true from its callbacks, Glide leaves the ImageView untouched.
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(requestListener)
                .into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, String url, int angle){
        // angle is passed to RoundedCornersTransformation as the corner radius in pixels, with
        // margin 0 and all corners rounded.
        loadRoundedWithPlaceholder(context,imageView,url,0,0,angle);
    }

    public static void loadRoundedWithPlaceholder(Context context, ImageView imageView, String url, int placeholder, int error, int angle){
        url = getPath(url);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(angle, 0))
                .placeholder(placeholder)
                .error(error)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadRoundedForActivity(Activity activity, ImageView imageView, String url, int angle){
        loadRoundedWithPlaceholder(activity,imageView,url,0,0,angle);
    }

    public static void loadRoundedForFragment(Fragment fragment, ImageView imageView, String url, int angle){
        loadRoundedWithPlaceholder(fragment.getContext(),imageView,url,0,0,angle);
    }

    public static void loadRoundedCustom(Context context, ImageView imageView, String url, int placeholder, int error, int angle, int diameter){
        url = getPath(url);
        // diameter goes in as the transformation's second argument, the margin. No priority, disk
        // cache strategy or transition is set, so Glide's defaults apply.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(angle, diameter))
                .placeholder(placeholder)
                .error(error);

        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedForActivityCustom(Activity activity, ImageView imageView, String url, int angle, int diameter){
        loadRoundedCustom(activity,imageView,url,0,0,angle,diameter);
    }

    public static void loadRoundedForFragmentCustom(Fragment fragment, ImageView imageView, String url, int angle, int diameter){
        loadRoundedCustom(fragment.getContext(),imageView,url,0,0,angle,diameter);
    }

    // Uses the application context from Utils instead of a caller-supplied one.
    public static void loadRoundedCorner(ImageView imageView, String url, int placeholder, int error, int angle, RoundedCornersTransformation.CornerType cornerType){
        // cornerType limits which corners get the radius; for example, TOP rounds the upper two.
        // The request is not tied to an activity, so it is not paused or cleared when a screen
        // stops.
        url = getPath(url);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(angle, 0, cornerType))
                .placeholder(placeholder)
                .error(error);

        Glide.with(Utils.getApp()).load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Parameters come in the order context, url, imageView. radius sets the blur strength, and the
     * blurred result is kept out of the memory cache.
     */
    public static void loadBlurred(Context context, String url, ImageView imageView, int radius){
        url = getPath(url);
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(radius))
                .skipMemoryCache(true);
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * The File goes to Glide without getPath; centerCrop fills the view and crops the overflow,
     * and no transition is set.
     */
    public static void loadFile(Context context, File url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadResourceCenterCrop(Context context, ImageView imageView, int resource){
        // No crop is set here, so into(ImageView) lets Glide derive a transformation from the
        // view's scale type.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(resource)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


    //-------------------------------以下是本地图片加载------------------------------------------
    public static void loadCircleResource(Context context, ImageView imageView, int resource){
        // Resource ids skip getPath; the circle crop is the only transformation.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(resource)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadResourceSized(Context context, ImageView imageView, int resource, int width, int height){
        // override fixes the decode size: 120, 80 decodes for 120x80 whatever size the view
        // measures.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(width,height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(resource)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadSized(Context context, String url, ImageView imageView, int width, int height){
        url = getPath(url);
        // RESOURCE caches only the decoded result at this size, so asking for another size of the
        // same url fetches the source again.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .override(width,height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
    /**
     * Skips getPath and every option, so a relative path is not prefixed with basePath.
     */
    public static void loadUrlDirect(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    //-------------------------------以下是清除--------------------------------------------------
    public static void clearMemory(@NonNull Context context){
        // Glide requires this on the main thread. It empties the memory cache and bitmap pool, not
        // the disk cache.
        Glide.get(context).clearMemory();
    }

    public static void stop(@NonNull Fragment fragment){
        // Pauses the requests of the fragment's request manager; the fragment's lifecycle resumes
        // them at its next onStart.
        Glide.with(fragment).onStop();
    }
}
