/*
 * Each default getter falls back to a ThemeConfig static, so a screen overrides only what differs;
 * onTitleLeftClick is the only method a screen must implement.
 */
package com.dornemex.base.common.view;

import android.view.View;

import com.dornemex.base.common.helper.ThemeConfig;

/**
 * Title bar settings of a screen, ThemeConfig's unless overridden; TitleBarManager applies them.
 */
public interface ThemeView {
    default int getTitleSize() {
        return ThemeConfig.titleSize;
    }

    default int getTitleTypeFace() {
        return ThemeConfig.titleTypeFace;
    }

    default int getTitleTextColor() {
        return ThemeConfig.titleTextColor;
    }

    default int getTitleBackgroundColor() {
        return ThemeConfig.titleBackgroundColor;
    }

    default int getBottomLineVisibility() {
        return ThemeConfig.bottomLineVisibility;
    }

    default boolean isRestartAfterRecycle() {
        return ThemeConfig.restartAfterRecycle;
    }

    default int getLeftImg() {
        return ThemeConfig.leftImg;
    }

    default int getRightImg() {
        return ThemeConfig.rightImg;
    }

    default int getLeftText() {
        return ThemeConfig.leftText;
    }

    default int getRightText() {
        return ThemeConfig.rightText;
    }

    default String getActivityTitle() {
        return "";
    }

    /**
     * Defaults to getActivityTitle, which is "" unless overridden, so overriding either method
     * sets the title.
     */
    default String getTitleText() {
        return getActivityTitle();
    }

    /**
     * 0 hides the title bar.
     */
    default int getTitleType() {
        // A screen therefore gets no title bar until it overrides this with a non-zero type.
        return 0;
    }

    void onTitleLeftClick(View view);

    /**
     * Empty by default, so the right button does nothing unless a screen overrides this.
     */
    default void onTitleRightClick(View view) {
    }
}
