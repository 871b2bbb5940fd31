/*
 * ButterKnife.bind creates this for a BaseFragment. It looks up each title bar view in the root
 * view and fails fast when one is missing or of the wrong type. unbind clears the same fields and
 * listeners, and can run only once.
 */
package com.dornemex.base.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.base.R;

/**
 * Binds BaseFragment's title bar views and sends title-side clicks to its onClick.
 */
public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;
    /**
     * Kept so that unbind can still detach the click listener from these views after the
     * fragment's fields are nulled.
     */
    private View tvLeftView;
    private View tvRightView;

    @UiThread
    public BaseFragment_ViewBinding(final BaseFragment target, View source) {
        this.target = target;
        target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
        tvLeftView = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(tvLeftView, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvRightView = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(tvRightView, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.flFloating = Utils.findRequiredViewAsType(source, R.id.fl_floating, "field 'flFloating'", FrameLayout.class);
        target.vBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'vBottomLine'");
        // One listener serves both sides; ButterKnife's debouncing listener drops clicks that
        // arrive before its post-click reset runs on the main thread.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        tvLeftView.setOnClickListener(listener);
        tvRightView.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFragment target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vStatusBar = null;
        target.tvLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rlTitle = null;
        target.flFloating = null;
        target.vBottomLine = null;
        // Listeners are removed before the view references are dropped, so the views stop calling
        // into the fragment.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
