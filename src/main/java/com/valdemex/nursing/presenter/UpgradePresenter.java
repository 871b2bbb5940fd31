/*
 * Supports firmware upgrades. It downloads a firmware file on an IO thread, writes the bytes to
 * local storage and gives the saved path to the view. It also reports a device's new firmware
 * version to the server. The download's Disposable is kept so that detaching can stop a download
 * that hasn't finished. The version report goes through addSubscription instead.
 */
package com.valdemex.nursing.presenter;

import com.valdemex.nursing.network.ApiService;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.DialogObserver;
import com.dornemex.retrofit.RetrofitManager;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class UpgradePresenter extends CommonPresenter<UpgradePresenter.UpgradeView> {
    public interface UpgradeView {
        void updateFirmware(String localFirmwarePath);

        void updateVersion(boolean isSuccess);
    }

    /**
     * Set in onSubscribe; null before the first download and after detach.
     */
    private Disposable downloadDisposable;

    public UpgradePresenter(UpgradeView view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only a download that is still running is disposed, so its onSuccess no longer runs once
        // the view has been detached.
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
            downloadDisposable = null;
        }
    }

    public void downloadFileUrl(String fileUrl) {
        // This request uses a separately built Retrofit service rather than apiStores and bypasses
        // addSubscription, which is why its Disposable is tracked by hand. No observeOn is applied
        // here.
        RetrofitManager.getHeaderRetrofit().create(ApiService.class).downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(new DialogObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d2) {
                        downloadDisposable = d2;
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // The whole body is read into memory. The log shows the size in whole
                            // kilobytes by integer division, so 150000 bytes logs 146kb.
                            byte[] firmData = responseBody.bytes();
                            LogUtils.d("downloadFileUrl---onSuccess: " + firmData.length / 1024 + "kb ");
                            File firmwareFile = BrushingUtils.saveUpgradeFile(firmData);
                            // A null file from saveUpgradeFile means the view gets no path. An
                            // IOException while reading is only logged.
                            if (firmwareFile != null) {
                                mvpView.updateFirmware(firmwareFile.getPath());
                            }
                        } catch (IOException e) {
                            LogUtils.e(e);
                        }

                    }
                });
    }

    public void updateVersion(DeviceInfo deviceInfo, final FirmwareBean bean) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("DeviceMac", deviceInfo.getDeviceMac());
        postMap.put("strVersion", bean.getVersion());
        addSubscription(apiStores.updateFirmwareVersion(getRequestBodyStr("ZHWS_UpdateFirmwareVersion", postMap)),
                new ApiObserver<String>() {
                    @Override
                    public void handleResult(ApiResult<String> result) {
                        super.handleResult(result);
                        // After the superclass handling, the view is told false here; onSuccess
                        // separately tells it true.
                        mvpView.updateVersion(false);
                    }

                    @Override
                    public void onSuccess(ApiResult<String> result) {
                        mvpView.updateVersion(true);
                    }
                });
    }


}
