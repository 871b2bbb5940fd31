package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.List;

/**
 * The home grid of the user's devices. getData() is the caller's own list.
 */
public class ProductListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DeviceInfo> data;

    public ProductListAdapter(Activity activity, List<DeviceInfo> data) {
        this.activity = activity;
        this.data = data;
    }

    public List<DeviceInfo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_product_list, parent, false);
        }
        DeviceInfo deviceInfo = data.get(position);
        ImageLoader.loadDefault(activity, (ImageView) convertView.findViewById(R.id.iv_device), deviceInfo.getViewImg());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(DeviceScanListAdapter.deviceName(deviceInfo));
        return convertView;
    }
}
