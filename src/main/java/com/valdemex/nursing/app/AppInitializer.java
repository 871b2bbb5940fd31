/*
 * Runs the app's one-time setup on a background executor: network host, RxJava error logging,
 * Bluetooth scan, connect and UUID settings, image base path, upgrade record and server host.
 * start submits init; init is synchronized and checks agreement and initCompleted, so it does
 * nothing before the user agrees and nothing after a completed run. When setup ends, it posts
 * SPLASH_INIT_COMPLETED on the EventBus. release stops the executor and disconnects all Bluetooth
 * connections.
 */
package com.valdemex.nursing.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.network.ApiClientConfig;
import com.valdemex.nursing.util.AppConfig;
import com.valdemex.nursing.model.bean.HotFixInfo;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.dornemex.base.common.init.Initializer;
import com.dornemex.base.model.glide.ImageLoader;
import com.dornemex.base.date.DateUtils;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.ConnectOptions;
import com.dornemex.bluetooth.ScanOptions;
import com.dornemex.bluetooth.UuidConfig;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.utilcode.util.AppUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ThreadUtils;
import com.dornemex.utilcode.util.Utils;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class AppInitializer implements Initializer {

    private boolean started;
    private boolean initCompleted;
    private ExecutorService executor;

    @Override
    public void start() {
        started = true;
        // init runs off the calling thread, so callers learn that it finished from the posted
        // event, not from this return.
        getExecutor().submit(this::init);
    }

    @Override
    public synchronized void init() {
        // 协议未同意时不执行初始化
        if (!SessionHelper.isAgreed()) {
            return;
        }

        // 初始化已完成，则直接返回
        if (initCompleted) {
            return;
        }

        // 初始化网络请求配置
        RequestManager.getInstance()
                .setHost(new ApiClientConfig());// 设置请求配置参数

        // With no handler set, RxJava passes undeliverable errors to the thread's
        // uncaught-exception handler; this logs them instead.
        RxJavaPlugins.setErrorHandler(LogUtils::e);

        // 初始化蓝牙配置信息
        configureBluetooth();

        RxJavaPlugins.setErrorHandler(LogUtils::e);

        // 初始化图片加载
        ImageLoader.setBasePath(AppConfig.serverHost);

        HotFixInfo hotFixInfo = SessionHelper.getHotFixInfo();
        // The date, version code and version name are stored only when the saved info asks for an
        // upgrade check.
        if (hotFixInfo.isCheckUpgrade()) {
            // 记录当前日期与版本信息
            hotFixInfo.setDate(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
            hotFixInfo.setVersionCode(AppUtils.getAppVersionCode(Utils.getApp()));
            hotFixInfo.setVersionName(AppUtils.getAppVersionName(Utils.getApp()));
            SessionHelper.saveHotFixInfo(hotFixInfo);
        }

        // 获取服务器地址，优先APP配置的值
        loadServerHost();

        EventBus.getDefault().post(new BusEvent<>(EventType.SPLASH_INIT_COMPLETED));
        initCompleted = true;
    }

    /**
     * Unlike getExecutor, this never creates an executor: it returns null before start has run or
     * after release, so callers must handle null.
     */
    @Override
    public Future<?> submit(Runnable task) {
        ExecutorService executor = this.executor;
        if (executor != null && !executor.isShutdown()) {
            return executor.submit(task);
        }
        return null;
    }

    public ExecutorService getExecutor() {
        // Fetches the executor lazily and again after release has shut it down, so start still
        // works after release.
        if (executor == null || executor.isShutdown()) {
            executor = ThreadUtils.getExecutorService();
        }
        return executor;
    }

    @Override
    public void release() {
        // shutdownNow interrupts a running init and drops queued tasks; the Bluetooth disconnect
        // runs even if no executor was ever created.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        BleManager.getInstance()
                .getConnectionManager()
                .disconnectAll();
    }

    private void configureBluetooth() {
        BleManager manager = BleManager.getInstance();

        // 扫描配置
        ScanOptions scanOptions = ScanOptions.builder()
                .searchTimeout(10 * 1000)
                .classicDuration(0)
                .bleDuration(0)
                .build();
        manager.setScanOptions(scanOptions);

        // 连接配置
        ConnectOptions connectOptions = ConnectOptions.builder()
                .shortTimeout(5000)
                .longTimeout(15000)
                .retryCount(1)
                .retryDelay(5000)
                .build();
        manager.setConnectOptions(connectOptions);

        // 设置uuid
        UuidConfig uuidConfig = UuidConfig.builder()
                .deviceName("valdemex")
                .serviceUuid("0000ffb0-0000-1000-8000-00805f9b34fb")
                .writeUuid("0000ffb1-0000-1000-8000-00805f9b34fb")
                .notifyUuid("0000ffb2-0000-1000-8000-00805f9b34fb")
                .build();
        manager.setUuidConfig(uuidConfig);
    }

    /**
     * Resolves AppConfig.serverHost from lowest to highest priority: its current value, the
     * manifest's SERVER_HOST meta-data, then a SERVER_HOST saved in SessionHelper. For example, if
     * the manifest names host A and nothing is saved, the result is A; once B is saved, B wins.
     */
    private void loadServerHost() {
        Application app = Utils.getApp();
        try {
            PackageManager packageManager = app.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled; without it, metaData is null and
            // the manifest value is never read.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String manifestServerHost = metaData == null ? AppConfig.serverHost : metaData.getString("SERVER_HOST", AppConfig.serverHost);
            // The manifest value (AppConfig's own when the manifest names none) is set first and
            // serves as the fallback; a SERVER_HOST saved through SessionHelper overrides it. If
            // the package lookup throws, AppConfig.serverHost keeps its earlier value.
            AppConfig.serverHost = manifestServerHost;
            // 优先使用APP配置的
            String appServerHost = SessionHelper.getString("SERVER_HOST", manifestServerHost);
            AppConfig.serverHost = appServerHost;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
    }
}
