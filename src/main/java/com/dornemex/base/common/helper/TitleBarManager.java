/*
 * Sets up one screen's title bar from its ThemeView: first the status-bar mode from ThemeConfig,
 * then visibility, spacer height, colours, title text and the two side buttons.
 */
package com.dornemex.base.common.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornemex.base.common.view.ThemeView;
import com.dornemex.utilcode.util.NavigationBarUtils;

/**
 * Applies a ThemeView to the shared title bar. Title type 0 hides the bar; otherwise each part
 * shows when it has content.
 */
public class TitleBarManager {

    public void setup(Activity activity, View vStatusBar, TextView tvLeft, TextView tvTitle, TextView tvRight,
                      RelativeLayout rlTitle, View vBottomLine, ThemeView theme) {
        if (ThemeConfig.mode == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Returns early, so none of the text, colour or side settings below are applied to a
        // hidden bar.
        if (theme.getTitleType() == 0) {
            vStatusBar.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
            vBottomLine.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
        // The spacer takes the status bar's height only in mode 1, where the window draws under a
        // translucent status bar; in any other mode it collapses to 0.
        params.height = ThemeConfig.mode == 1 ? NavigationBarUtils.getStatusBarHeight() : 0;
        vStatusBar.setLayoutParams(params);
        // 0 means unset, so the layout's own background stays; the spacer gets the same colour so
        // the bar looks continuous.
        if (theme.getTitleBackgroundColor() != 0) {
            int color = ContextCompat.getColor(activity, theme.getTitleBackgroundColor());
            rlTitle.setBackgroundColor(color);
            vStatusBar.setBackgroundColor(color);
        }
        tvTitle.setText(theme.getTitleText());
        tvTitle.setTypeface(Typeface.defaultFromStyle(theme.getTitleTypeFace()));
        if (theme.getTitleSize() > 0) {
            tvTitle.setTextSize(theme.getTitleSize());
        }
        if (theme.getTitleTextColor() != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(activity, theme.getTitleTextColor()));
        }
        setSide(tvLeft, theme.getLeftImg(), theme.getLeftText(), true);
        setSide(tvRight, theme.getRightImg(), theme.getRightText(), false);
        vBottomLine.setVisibility(theme.getBottomLineVisibility());
    }

    private void setSide(TextView view, int img, int text, boolean left) {
        if (img != 0) {
            // The image sits left of the left view's text and right of the right view's text.
            view.setCompoundDrawablesWithIntrinsicBounds(left ? img : 0, 0, left ? 0 : img, 0);
        }
        if (text != 0) {
            view.setText(text);
        }
        // INVISIBLE rather than GONE keeps the side's space, so the title stays in place; for
        // example, img 0 with text 0 hides the view.
        view.setVisibility(img != 0 || text != 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
