/*
 * Connects HomeSettingFragment's annotated fields and click handler to views in the inflated
 * layout. The constructor looks each view up by id and fails with the quoted field name if one is
 * missing, and the address view's listener forwards to target.click. unbind clears the fields and
 * the listener, and a second call throws.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class HomeSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HomeSettingFragment target;

    private View addressView;

    @UiThread
    public HomeSettingFragment_ViewBinding(final HomeSettingFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mEtNick = Utils.findRequiredViewAsType(source, R.id.home_setting_et_nick, "field 'mEtNick'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.home_setting_tv_address, "field 'mTvAddress' and method 'click'");
        target.mTvAddress = Utils.castView(view, R.id.home_setting_tv_address, "field 'mTvAddress'", TextView.class);
        addressView = view;
        // Clicks pass through DebouncingOnClickListener before reaching click, which applies its
        // own ClickUtils check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.click(v);
            }
        });

        target.rv_wallpaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rv_wallpaper'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEtNick = null;

        target.mTvAddress = null;

        target.rv_wallpaper = null;

        // The listener is removed through the kept view reference, so the view no longer holds the
        // fragment.
        addressView.setOnClickListener(null);
        addressView = null;

        super.unbind();
    }
}
