package com.dornemex.base.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Window helpers for screens and dialogs.
 */
public class DialogUtils {
    /**
     * When false, back in landscape first returns the screen to portrait.
     */
    public static boolean landscapeSupported;
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Android 8.0 throws when a translucent or floating activity asks for a fixed orientation.
     */
    public static boolean isOrientationFixNeeded(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean translucent = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        ta.recycle();
        return translucent;
    }

    public static void fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard a dialog's input may have left open.
     */
    public static void onDialogDismiss(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
