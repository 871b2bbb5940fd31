/*
 * Binds scanned DeviceInfo rows to item_device_scan with image, name and MAC, and hands a tapped
 * row's device to an optional listener. The listener field is read when the tap happens, so one
 * set after the rows are shown still gets the taps. deviceName is shared with the bind and product
 * adapters so every list names a device the same way.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
 * Devices found by the scan; tapping a row hands its device to the listener.
 */
public class DeviceScanListAdapter extends BaseListAdapter<DeviceInfo> {

    public interface OnItemClickListener {
        void onItemClick(DeviceInfo deviceInfo);
    }

    private final Activity activity;
    private OnItemClickListener listener;

    public DeviceScanListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show in the
     * next bind.
     */
    public List<DeviceInfo> getDeviceList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_device_scan, parent, false);
        }
        DeviceInfo deviceInfo = dataList.get(position);
        ImageLoader.loadDefault(activity, convertView.findViewById(R.id.iv_device), deviceInfo.getViewImg());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(deviceName(deviceInfo));
        ((TextView) convertView.findViewById(R.id.tv_device_mac)).setText(deviceInfo.getDeviceMac());
        // A new click listener is set on every bind, replacing the one a reused row held for its
        // previous device.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(deviceInfo);
            }
        });
        return convertView;
    }

    static String deviceName(DeviceInfo deviceInfo) {
        // A null or empty current name falls back to the old name, even if that is empty too; e.g.
        // "" and "X" give "X".
        return TextUtils.isEmpty(deviceInfo.getDeviceName()) ? deviceInfo.getOldDeviceName() : deviceInfo.getDeviceName();
    }
}
