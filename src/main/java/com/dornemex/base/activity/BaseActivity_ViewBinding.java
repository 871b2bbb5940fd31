/*
 * Looks up BaseActivity's title-bar views from a source view. Each lookup is a ButterKnife
 * required-view lookup, so a missing id fails at bind time. Both side buttons are wired to
 * target.onClick through debounced listeners. The one-argument constructor uses the window's decor
 * view as the source. unbind clears every bound field and listener and may run only once; a second
 * call throws IllegalStateException.
 */
package com.dornemex.base.activity;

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

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    /**
     * The button views are kept so that unbind can detach their click listeners after the target's
     * fields have been cleared.
     */
    private View tvLeftView;
    private View tvRightView;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        target.vStatusBar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'vStatusBar'");
        // tv_left is first fetched as a plain View so that one reference serves both the typed
        // field and the listener; tv_right follows the same pattern.
        View view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0) {
                 target.onClick(p0);
               }
             });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
               @Override
               public void doClick(View p0) {
                 target.onClick(p0);
               }
             });

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.flFloating = Utils.findRequiredViewAsType(source, R.id.fl_floating, "field 'flFloating'", FrameLayout.class);
        target.v_bottom_line = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'v_bottom_line'");
    }

    @CallSuper
    @Override 
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind fail immediately through the
        // check above.
        this.target = null;

        target.vStatusBar = null;
        target.tvLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rlTitle = null;
        target.flFloating = null;
        target.v_bottom_line = null;

        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
