/*
 * Turns a BLE scan result into a DeviceInfo for the search screen. A device whose MAC is already
 * in AppState's bonded map is shown from there at once. Otherwise the device type is taken from
 * the advertised name, the server is asked for its images, and the first match is built into a
 * DeviceInfo, cached under the MAC and shown. Because of that cache, a later scan of the same MAC
 * sends no request.
 */
package com.valdemex.nursing.presenter;

import android.text.TextUtils;

import com.inuker.bluetooth.library.search.SearchResult;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.MacImage;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDevicePresenter extends CommonPresenter<SearchDevicePresenter.SearchDeviceView> {

    public SearchDevicePresenter(SearchDeviceView view) {
        attachView(view);
    }

    /**
     * 根据搜索到的BLE设备获取图片等信息，并缓存到设备列表
     *
     * @param searchResult 搜索到的BLE设备信息
     */
    public void getLoadDeviceList(SearchResult searchResult) {
        final String brushingDeviceType;
        String device = searchResult.getName();
        final String deviceMac = searchResult.getAddress();
        // A name starting with Hi-RM is used whole as the type, while other names drop their last
        // 12 characters, so a 20-character name keeps its first 8. Such names must be at least 12
        // characters long, or substring throws.
        if (device.startsWith("Hi-RM")) {
            brushingDeviceType = device.substring(0, device.length());
        } else {
            brushingDeviceType = device.substring(0, device.length() - 12);
        }
        final Map<String, DeviceInfo> bondedDevices = AppState.getInstance().getBondedDevices();
        // The bonded map is keyed by MAC address and also holds the entries added by this method.
        if (bondedDevices.containsKey(deviceMac)) {
            DeviceInfo deviceInfo = bondedDevices.get(deviceMac);
            mvpView.updateSearchView(deviceInfo);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("DeviceMac", deviceMac);
            params.put("DeviceType", brushingDeviceType);
            addSubscription(apiStores.searchSmallImages(getRequestBodyStr("ZHWS_SearchSmallImg", params)), new ApiObserver<List<MacImage>>() {
                @Override
                public void handleResult(ApiResult<List<MacImage>> apiResult) {
                    // Passes the result unchanged to the base handling.
                    super.handleResult(apiResult);
                }

                @Override
                public void onSuccess(ApiResult<List<MacImage>> apiResult) {
                    List<MacImage> macImages = apiResult.getData();
                    // With no image record the method returns: the device is not cached and the
                    // view is not updated.
                    if (macImages == null || macImages.size() == 0) {
                        return;
                    }
                    MacImage macImage = macImages.get(0);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceMac(searchResult.getAddress());
                    deviceInfo.setViewImg(macImage.getSmallImg());
                    deviceInfo.setBigImg(macImage.getBigImg());
                    deviceInfo.setDeviceType(brushingDeviceType);
                    // If the server gives no name, the scanned name is stored as the old name and
                    // DeviceName stays unset; otherwise the server's name is used.
                    if (TextUtils.isEmpty(macImage.getDeviceName())) {
                        deviceInfo.setOldDeviceName(searchResult.getName());
                    } else {
                        deviceInfo.setDeviceName(macImage.getDeviceName());
                    }
                    // Cached under the MAC so that later scans of this device take the branch
                    // above.
                    AppState.getInstance().getBondedDevices().put(deviceMac, deviceInfo);
                    mvpView.updateSearchView(deviceInfo);
                }
            });
        }
    }

    public interface SearchDeviceView {
        void updateSearchView(DeviceInfo deviceInfo);
    }
}
