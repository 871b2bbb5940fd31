/*
 * Drives the toothbrush home screen. It fetches a device's brushing history for a time range,
 * writes it to the local database and tells the view to redraw. It can also upload locally held
 * records first, which leads to a fetch of the current week once the server accepts the upload. It
 * pushes the device's current settings to the server and saves the device locally from the success
 * callback. One fade-out animator is shared across calls: starting a new fade cancels the old one,
 * and detaching the view cancels it too.
 */
package com.valdemex.nursing.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToothHomePresenter extends CommonPresenter<ToothHomePresenter.ToothHomeView> {
    public interface ToothHomeView {
        void showHistory(boolean isRefresh);
    }

    /**
     * The single running fade animator, or null; startAlpha and cancelAnimator keep at most one
     * alive at a time.
     */
    private ObjectAnimator animator;

    public ToothHomePresenter(ToothHomeView view) {
        attachView(view);
    }

    /**
     * Clearing the field after cancelling means a later call or a detach finds null and does
     * nothing.
     */
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void detachView() {
        // The fade is stopped before the superclass detach runs, so no animation keeps working on
        // the view after the presenter lets it go.
        cancelAnimator();
        super.detachView();
    }

    /**
     * Both millis bounds are sent as given. isRefresh is not part of the request; it is only
     * handed back to showHistory so the view knows which kind of load finished.
     */
    public void loadDeviceHistory(DeviceInfo deviceInfo, long sDateMillis, long eDateMillis, boolean isRefresh) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("DeviceMac", deviceInfo.getDeviceMac());
        postMap.put("StartTime", sDateMillis);
        postMap.put("EndTime", eDateMillis);
        postMap.put("UserId", AppState.getInstance().getUser().getUserId());
        addSubscription(apiStores.searchDeviceHistory(getRequestBodyStr("ZHWS_SearchDeviceLiShiRecord", postMap)),
                new ApiObserver<List<BrushingRecord>>() {
                    @Override
                    public void handleResult(ApiResult<List<BrushingRecord>> result) {
                        super.handleResult(result);
                        // The loading indicator is hidden here, after the superclass handling of
                        // the result.
                        ToothHomePresenter.this.hiddenLoading();
                    }

                    @Override
                    public void onSuccess(ApiResult<List<BrushingRecord>> result) {
                        List<BrushingRecord> list = result.getData();
                        // Each record is stamped with the requesting device's MAC before saving.
                        // The week and month presenters query the local table by DeviceMac, so
                        // this stamp is what ties the saved rows to the device.
                        for (BrushingRecord record : list) {
                            record.setDeviceMac(deviceInfo.getDeviceMac());
                        }
                        SessionHelper.getDaoSession().save(list);
                        // The view gets only the flag and no data, and only after the rows are
                        // saved.
                        mvpView.showHistory(isRefresh);
                    }
                });
    }

    /**
     * 上传本地刷牙记录到服务器，返回之后重新获取刷牙记录数据
     */
    public void postBrushHistory(final DeviceInfo deviceInfo, List<BrushingRecord> records, boolean isRefresh) {
        // One JSON object is built per record. A record that fails to serialize is logged and left
        // out, so the array can be shorter than records. StartArea and DeviceId come from the
        // device, not the record, so every entry carries the same two values.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            BrushingRecord record = records.get(i);
            try {
                JSONObject postData = new JSONObject();
                postData.put("BrushingMode", record.getBrushingMode());
                postData.put("CompletionTime", record.getCompletionTime());
                postData.put("BrushingTime", record.getBrushingTime());
                postData.put("SettingTime", record.getSettingTime());
                postData.put("StartArea", deviceInfo.getBrushingArea());
                postData.put("DeviceId", deviceInfo.getDeviceId());
                postData.put("IsOnline", record.getIsOnline());
                jsonArray.put(postData);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("UserId", AppState.getInstance().getUser().getUserId());
        postMap.put("DeviceMac", deviceInfo.getDeviceMac());
        // The array travels as a single JSON string inside the map, not as a nested structure.
        postMap.put("JsonList", jsonArray.toString());
        addSubscription(apiStores.coverBrushingRecord(getRequestBodyStr("ZHWS_CoverBrushgingRecordP30", postMap)),
                new ApiObserver<String>() {
                    // Whatever range the caller was showing, the reload asks for the current week,
                    // from its start to the end of week offset 0.
                    @Override
                    public void onSuccess(ApiResult<String> result) {
                        //Reload the brushing history
                        loadDeviceHistory(deviceInfo, DateUtils.getCurrentWeekStart(), DateUtils.getWeekEndOffset(0), isRefresh);
                    }
                });
    }

    public void startAlpha(final View view) {
        // Any earlier fade is cancelled so two animators never drive alpha at once. The view is
        // then made visible so the fade from 1 to 0 can be seen.
        cancelAnimator();
        view.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled fade hides the
                // view as well.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    public void updateBrushingSetting(final DeviceInfo deviceInfo) {

        // Strength and duration stay 0, and are sent as 0, when no entry in getDeviceModes matches
        // the current mode; the first match wins.
        int strength = 0;
        int singleModeTime = 0;
        for (DeviceModel model : deviceInfo.getDeviceModes()) {
            if (model.getMode() == deviceInfo.getNowDeviceMode()) {
                strength = model.getStrength();
                singleModeTime = model.getDuration();
                break;
            }
        }
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("UserId", AppState.getInstance().getUser().getUserId());
        postMap.put("DeviceId", deviceInfo.getDeviceId());
        postMap.put("isBrushingGuide", deviceInfo.getIsBrushingGuide());
        postMap.put("isPartitionReminder", deviceInfo.getIsPartitionReminder());
        postMap.put("isAutomaticShutdown", deviceInfo.getIsAutomaticShutdown());
        postMap.put("isPreventSplashing", deviceInfo.getIsPreventSplashing());
        postMap.put("isVoiceGuidance", deviceInfo.getIsVoiceGuidance());
        postMap.put("BrushingArea", deviceInfo.getBrushingArea());
        postMap.put("DeviceNowBrushingMode", deviceInfo.getNowDeviceMode());
        postMap.put("RelatedStrength", strength);
        postMap.put("BrushingDuration", singleModeTime);
        postMap.put("NowBattery", deviceInfo.getBattery());

        // The device is written to the local database only from onSuccess, after the server has
        // taken the update.
        addSubscription(apiStores.updateBrushingSetting(getRequestBodyStr("ZHWS_UpdateBrushingSetting", postMap)),
                new ApiObserver<String>() {

                    @Override
                    public void onSuccess(ApiResult<String> result) {
                        SessionHelper.getDaoSession().save(deviceInfo);
                    }
                });
    }

}
