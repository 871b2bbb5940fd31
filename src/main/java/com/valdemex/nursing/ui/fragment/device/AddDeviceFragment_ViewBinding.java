/*
 * Connects the fragment's view fields to views in the layout by id and sends clicks on the two
 * frames to its onClick through debouncing listeners; unbind reverses all of this and throws if
 * called a second time.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

/**
 * The constructor must run on the UI thread because it looks up views and sets listeners.
 */
public class AddDeviceFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AddDeviceFragment target;
    /**
     * Kept so unbind can detach the click listeners after the fragment's fields are cleared.
     */
    private View viewFlBind;
    private View viewFlAdd;

    @UiThread
    public AddDeviceFragment_ViewBinding(final AddDeviceFragment target, View source) {
        super(target, source);

        this.target = target;

        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
        target.mIvAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_add_bg, "field 'mIvAddDevice'", ImageView.class);
        target.mIvBindDevice = Utils.findRequiredViewAsType(source, R.id.iv_bind_bg, "field 'mIvBindDevice'", ImageView.class);
        target.mTvAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'mTvAddDevice'", TextView.class);
        target.mTvBindDevice = Utils.findRequiredViewAsType(source, R.id.tv_bind_device, "field 'mTvBindDevice'", TextView.class);
        View view;
        // The same view is looked up once, stored as the typed field and given the listener, so
        // field and click source are one object.
        view = Utils.findRequiredView(source, R.id.fl_bind, "field 'mAddDeviceFlBind' and method 'onClick'");
        target.mAddDeviceFlBind = Utils.castView(view, R.id.fl_bind, "field 'mAddDeviceFlBind'", FrameLayout.class);
        viewFlBind = view;
        // DebouncingOnClickListener drops a click arriving too soon after the previous one before
        // forwarding it to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_add, "field 'mAddDeviceFlAdd' and method 'onClick'");
        target.mAddDeviceFlAdd = Utils.castView(view, R.id.fl_add, "field 'mAddDeviceFlAdd'", FrameLayout.class);
        viewFlAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceFragment target = this.target;
        if (target == null) {
            // A cleared target marks a finished unbind, so a second call fails instead of touching
            // null views.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivDeviceIcon = null;
        target.tvMac = null;
        target.mIvAddDevice = null;
        target.mIvBindDevice = null;
        target.mTvAddDevice = null;
        target.mTvBindDevice = null;
        target.mAddDeviceFlBind = null;
        target.mAddDeviceFlAdd = null;

        // Clearing the listeners stops the views holding a reference to the fragment through the
        // anonymous listener classes.
        viewFlBind.setOnClickListener(null);
        viewFlBind = null;
        viewFlAdd.setOnClickListener(null);
        viewFlAdd = null;

        super.unbind();
    }
}
