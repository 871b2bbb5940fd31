/*
 * Fills each grid cell from item_product_list with the device's image and display name; unlike the
 * scan and bind rows, no MAC is shown, and recycled cells are reused.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.base.common.adapter.BaseListAdapter;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.List;

/**
 * The home grid of the user's devices. getData() is the caller's own list.
 */
public class ProductListAdapter extends BaseListAdapter<DeviceInfo> {
    private final Activity activity;

    public ProductListAdapter(Activity activity, List<DeviceInfo> data) {
        super(data);
        this.activity = activity;
    }

    public List<DeviceInfo> getData() {
        // Returns the same list object getView reads, so edits made through it appear the next
        // time rows are bound.
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_product_list, parent, false);
        }
        // position indexes dataList directly, so it must stay below the list's size.
        DeviceInfo deviceInfo = dataList.get(position);
        ImageLoader.loadDefault(activity, convertView.findViewById(R.id.iv_device), deviceInfo.getViewImg());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(DeviceScanListAdapter.deviceName(deviceInfo));
        return convertView;
    }
}
