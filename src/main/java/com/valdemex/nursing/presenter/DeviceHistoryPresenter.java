/*
 * Fetches a device's brushing records between two millisecond timestamps with
 * ZHWS_SearchDeviceLiShiRecord. It stamps each record with the device MAC and a yyyy-MM-dd date
 * string from its completion time, saves the list through the DAO session, and only then tells the
 * view to refresh.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：设备历史记录
 */

public class DeviceHistoryPresenter extends CommonPresenter<DeviceHistoryPresenter.DeviceHistoryView> {

    public DeviceHistoryPresenter(DeviceHistoryView view) {
        attachView(view);
    }

    public interface DeviceHistoryView {
        void showHistoryFromNet();
    }

    public void loadDeviceHistory(DeviceInfo currDevice, long startMillis, long endMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceMac", currDevice.getDeviceMac());
        // The times go in as longs, so escapeXml writes their plain decimal digits into the XML.
        params.put("StartTime", startMillis);
        params.put("EndTime", endMillis);
        // Including UserId makes the request also carry the user's SingleLoginNum.
        params.put("UserId", AppState.getInstance().getUser().getUserId());
        addSubscription(apiStores.searchDeviceHistory(getRequestBodyStr("ZHWS_SearchDeviceLiShiRecord", params)), new ApiObserver<List<BrushingRecord>>() {
            @Override
            public void onSuccess(ApiResult<List<BrushingRecord>> result) {
                if (result.getData() == null) {
                    // A null data list returns early, so nothing is saved and the view is not told
                    // to refresh.
                    return;
                }
                final List<BrushingRecord> data = result.getData();
                // Uses the default locale and time zone, so a record finished just after midnight
                // UTC can get the previous or next day's date depending on the phone's zone.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // One Date object is reused and reset with setTime for each record rather than
                // allocated per record.
                final Date date = new Date();
                for (final BrushingRecord record : data) {
                    // Sets the MAC on every record before saving, so the stored rows are tied to
                    // this device.
                    record.setDeviceMac(currDevice.getDeviceMac());
                    date.setTime(record.getCompletionTime());
                    record.setDate(sdf.format(date));
                }
                SessionHelper.getDaoSession().save(data);
                // Passes no data, so the view has to read the saved records itself, after the save
                // has run.
                mvpView.showHistoryFromNet();
            }
        });
    }
}
