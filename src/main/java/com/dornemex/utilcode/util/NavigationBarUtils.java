/*
 * Answers questions about the status and navigation bars by looking up framework resources by name
 * and by inspecting the activity's decor view. Heights come from system dimension resources and
 * are 0 when the resource is absent. isNavBarVisible checks the decor's system UI flags first,
 * then a direct child of the decor whose resource entry name is navigationBarBackground, and only
 * then whether the device has such a bar at all. setNavigationBarVisible changes both the flags
 * and that child, so a later isNavBarVisible agrees with it.
 */
package com.dornemex.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

/** Heights and visibility of the system status and navigation bars. */
public final class NavigationBarUtils {

    /**
     * Set and cleared as a pair; any other system UI flags already on the decor are kept.
     */
    private static final int HIDE_NAV_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private NavigationBarUtils() {
    }

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    /** Whether the device shows an on-screen navigation bar at all (no hardware keys instead). */
    public static boolean isNavigationBarExist(Activity activity) {
        Resources res = activity.getResources();
        // The framework's boolean config decides when it can be found; id 0 means the name is
        // unknown, so the code falls back to hardware keys: no permanent menu key and no back key
        // means an on-screen bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(activity).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Whether the navigation bar is currently shown for this activity's window. */
    public static boolean isNavBarVisible(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // The hide flag wins even when the background view is still visible.
        if ((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        View background = findNavBarBackground(decor);
        if (background != null) {
            return background.getVisibility() == View.VISIBLE;
        }
        // Reached only when no background view was found, so the answer is whether a bar can exist
        // at all.
        return isNavigationBarExist(activity);
    }

    /** Shows or hides the navigation bar; hidden it comes back briefly on a swipe from the edge. */
    public static void setNavigationBarVisible(Activity activity, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~HIDE_NAV_FLAGS : flags | HIDE_NAV_FLAGS);
        View background = findNavBarBackground(decor);
        if (background != null) {
            background.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static View findNavBarBackground(View decor) {
        if (!(decor instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) decor;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int id = child.getId();
            // Only direct children of the decor are searched; children without an id are skipped
            // before any name lookup.
            if (id != View.NO_ID && "navigationBarBackground".equals(entryName(child.getResources(), id))) {
                return child;
            }
        }
        return null;
    }

    private static String entryName(Resources res, int id) {
        try {
            return res.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // Pixel size at the current density; 0 when the dimension name does not exist on this
        // system.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
