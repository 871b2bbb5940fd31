package com.dornemex.base.common.helper;

import android.view.View;

/**
 * App-wide title bar defaults; resource ids are 0 when unset.
 */
public class ThemeConfig {
    public static int titleSize;
    public static int titleTypeFace;
    public static int titleTextColor;
    public static int titleBackgroundColor;
    public static int bottomLineVisibility = View.VISIBLE;
    public static boolean restartAfterRecycle;
    public static int leftImg;
    public static int rightImg;
    public static int leftText;
    public static int rightText;
    public static int titleGravity;
    public static int contentGravity;
    /**
     * 1: the status bar is translucent and the title bar draws a spacer under it.
     */
    public static int mode;
}
