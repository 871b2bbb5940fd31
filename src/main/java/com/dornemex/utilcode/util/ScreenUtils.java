/*
 * Converts between dp, sp and pixels using the Application's display metrics, and reads the
 * physical screen size from the WindowManager's default display.
 */
package com.dornemex.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size and dp/sp/px conversions, using the display the app runs on. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, then 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(int px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font size setting, so sp results grow with larger
        // text.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** Full width of the screen in pixels, system bars included. */
    public static int getScreenWidth() {
        return getRealSize().x;
    }

    /** Full height of the screen in pixels, system bars included. */
    public static int getScreenHeight() {
        return getRealSize().y;
    }

    public static int getScreenWidthDp() {
        // E.g. 1080 px at density 3 gives 360 dp.
        return px2dip(getScreenWidth());
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }

    private static Point getRealSize() {
        Point size = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the display metrics size is used instead, which can be smaller
        // than the real size.
        if (wm == null) {
            DisplayMetrics dm = metrics();
            size.set(dm.widthPixels, dm.heightPixels);
        } else {
            wm.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }
}
