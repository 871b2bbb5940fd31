/*
 * Binds MessageDialog's view fields by id from a source view, routes both button clicks to its
 * onClick, and clears all of them in unbind. Each lookup uses the required-view helpers, which
 * throw if an id is missing or has the wrong type. The click listeners are
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind may run only once: the target
 * is nulled first, so a second call throws.
 */
package com.dornemex.base.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.base.R;

public class MessageDialog_ViewBinding implements Unbinder {
    private MessageDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public MessageDialog_ViewBinding(MessageDialog target) {
        // Without a source view the dialog window's decor view is searched, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDialog_ViewBinding(final MessageDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // The clicked views are kept so unbind can detach their listeners after the target's
        // fields are cleared.
        cancelView = view;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCenterLine = Utils.findRequiredView(source, R.id.tv_center_line, "field 'tvCenterLine'");
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        MessageDialog target = this.target;
        // A null target means unbind already ran; IDialog.onDestroy avoids a second call by
        // nulling its Unbinder after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.etContent = null;
        target.llTitle = null;
        target.tvCancel = null;
        target.tvCenterLine = null;
        target.tvConfirm = null;

        // Removing the listeners drops their hold on the target, which the anonymous classes
        // capture.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
