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
 * The user's saved devices, shown above the scan results.
 */
public class DeviceBindListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DeviceInfo> devices;

    public DeviceBindListAdapter(Activity activity, List<DeviceInfo> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_device_bind, parent, false);
        }
        DeviceInfo deviceInfo = devices.get(position);
        ImageLoader.loadDefault(activity, (ImageView) convertView.findViewById(R.id.iv_device), deviceInfo.getViewImg());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(DeviceScanListAdapter.deviceName(deviceInfo));
        ((TextView) convertView.findViewById(R.id.tv_device_mac)).setText(deviceInfo.getDeviceMac());
        return convertView;
    }
}
