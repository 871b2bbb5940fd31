/*
 * Binds UpgradeFragment's two version text views and its upgrade button by id. Button clicks go
 * through a debouncing listener to click, which receives the clicked view so it can check the id.
 * unbind clears the fields and the listener, then sets fragment to null, so a second call throws.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

/**
 * 设备升级
 */

public class UpgradeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private UpgradeFragment fragment;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View upgradeButtonView;

    @UiThread
    public UpgradeFragment_ViewBinding(UpgradeFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.firmware_tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
        fragment.mTvNewVersion = Utils.findRequiredViewAsType(source, R.id.firmware_tv_new_version, "field 'mTvNewVersion'", TextView.class);
        // The required lookup throws if the layout lacks the button.
        View view = Utils.findRequiredView(source, R.id.firmware_btn_upgrade, "field 'mBtnUpgrade' and method 'click'");
        fragment.mBtnUpgrade = Utils.castView(view, R.id.firmware_btn_upgrade, "field 'mBtnUpgrade'", Button.class);
        upgradeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpgradeFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.mTvCurrentVersion = null;
        target.mTvNewVersion = null;
        target.mBtnUpgrade = null;

        this.upgradeButtonView.setOnClickListener(null);
        upgradeButtonView = null;

        super.unbind();
    }
}
