/*
 * Binds SearchDeviceFragment's views to its fields by id and routes scan-button clicks to
 * searchDevice through a debouncing listener; unbind reverses this. The required-view lookups
 * throw if the layout lacks an id, using the description string in the message. unbind may run
 * only once: it sets fragment to null, so a second call throws, and it clears the fields and the
 * click listener before the base unbind.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.widget._ListView;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class SearchDeviceFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SearchDeviceFragment fragment;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View searchButtonView;

    @UiThread
    public SearchDeviceFragment_ViewBinding(SearchDeviceFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mTvMyDevices = Utils.findRequiredViewAsType(source, R.id.tv_my_devices, "field 'mTvMyDevices'", TextView.class);
        fragment.mTvScanning = Utils.findRequiredViewAsType(source, R.id.search_device_tv_scanning, "field 'mTvScanning'", TextView.class);
        // One lookup serves both the field cast and the click binding.
        View view = Utils.findRequiredView(source, R.id.search_device_btn_search, "field 'mBtnScan' and method 'searchDevice'");
        fragment.mBtnScan = Utils.castView(view, R.id.search_device_btn_search, "field 'mBtnScan'", Button.class);
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.searchDevice();
            }
        });
        fragment.mScanListView = Utils.findRequiredViewAsType(source, R.id.lv_scan_device, "field 'mScanListView'", _ListView.class);
        fragment.mBindListView = Utils.findRequiredViewAsType(source, R.id.lv_bind_device, "field 'mBindListView'", _ListView.class);
    }

    @Override
    public void unbind() {
        SearchDeviceFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.mTvMyDevices = null;
        target.mTvScanning = null;
        target.mBtnScan = null;
        target.mScanListView = null;
        target.mBindListView = null;

        this.searchButtonView.setOnClickListener(null);
        searchButtonView = null;

        super.unbind();
    }
}
