/*
 * Lists the user's saved devices and scans over Bluetooth for new ones, letting the user open
 * AddDeviceFragment for a device it finds. Every scan goes through a fixed chain in
 * checkPermissionState: GPS must be on, then location permissions granted, then Bluetooth enabled.
 * Each failed step opens a dialog or a system screen, and returning from a system screen reruns
 * the chain through onActivityResult. Scan results are filtered in the SearchResponse and passed
 * to the presenter, while updateSearchView appends DeviceInfo entries handed to the view into the
 * scan adapter. duplicateRemovalSet and the scan list are shared by the chain and the scan
 * callbacks, so a new scan clears both together.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.adapter.DeviceBindListAdapter;
import com.valdemex.nursing.model.adapter.DeviceScanListAdapter;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.SearchDevicePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget._ListView;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.PermissionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索设备Fragment
 */

public class SearchDeviceFragment extends ValdemexBaseFragment<SearchDevicePresenter> implements SearchDevicePresenter.SearchDeviceView {

    @BindView(R.id.tv_my_devices)
    TextView mTvMyDevices;

    @BindView(R.id.search_device_tv_scanning)
    TextView mTvScanning;

    @BindView(R.id.search_device_btn_search)
    Button mBtnScan;

    @BindView(R.id.lv_scan_device)
    _ListView mScanListView;

    @BindView(R.id.lv_bind_device)
    _ListView mBindListView;

    /**
     * Saved devices, read once in initParam; used both to fill the bound list and to skip scan
     * results whose address matches a saved MAC.
     */
    private List<DeviceInfo> mDataBeanList;
    private DeviceScanListAdapter mScanAdapter;
    /**
     * Created lazily in registerBluetoothReceiver and reset to null on unregister, so non-null
     * means it is currently registered.
     */
    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;
    /**
     * Built on the first scan and reused by every later scan.
     */
    private SearchResponse mSearchResponse;

    /**
     * Both location permissions are requested together in checkPermissionState before any scan.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Values of result.getAddress() already handled in the current scan. It is cleared before each new scan
     * so a rescan can list the same devices again.
     */
    private Set<String> duplicateRemovalSet = new HashSet<>();

    @Override
    public SearchDevicePresenter createPresenter() {
        return new SearchDevicePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.search_device);
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    protected void initParam() {
        //获取已经保存过的Device
        mDataBeanList = SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class);
    }

    @Override
    public void initView() {
        initBindListView();
        initScanListView();
    }

    /**
     * Registers the receiver and starts the chain at once, so a scan begins on entry if GPS,
     * permissions and Bluetooth are ready; the granted path clears mScanAdapter, so
     * initScanListView must already have created it.
     */
    @Override
    protected void initData() {
        registerBluetoothReceiver();
        checkPermissionState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initData.
        unregisterBluetoothReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        //中止扫描服务
        BleManager.getInstance().getScanner().setScanListener(null);
        // The listener is detached first, so nothing this stop reports is routed to
        // mSearchResponse and the paused view is not updated.
        BleManager.getInstance().getScanner().stopScan();
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    /**
     * The scan/rescan button reruns the whole chain rather than calling startScan, so a rescan
     * re-checks GPS, permissions and Bluetooth.
     */
    @OnClick(R.id.search_device_btn_search)
    public void searchDevice() {
        checkPermissionState();
    }

    @Override
    public void updateSearchView(DeviceInfo dateBean) {
        // Appends one entry and redraws; repeats by address are already dropped in onDeviceFounded
        // before the presenter is called.
        mScanAdapter.getDeviceList().add(dateBean);
        mScanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the Bluetooth enable prompt and 3 the location settings screen, both started
        // from this class.
        switch (requestCode) {
            case 2:
                // If the user left Bluetooth off the screen closes instead of prompting again; if
                // it is on, the chain reruns after 500 ms.
                if (BleManager.getInstance().getClient().isBluetoothOpened()) {
                    mRootView.postDelayed(this::checkPermissionState, 500);
                } else {
                    mActivity.finish();
                }
                break;
            case 3:
                // Returning from location settings always reruns the chain; if GPS is still off,
                // showOpenGpsAlert appears again.
                mRootView.postDelayed(this::checkPermissionState, 500);
                break;
        }

    }

    /**
     * 检查GPS、定位权限和蓝牙是否已开启
     */
    private void checkPermissionState() {
        // Order matters: GPS first, then permissions, then Bluetooth; each step halts the chain
        // until its prompt returns.
        if (!LocationUtils.isGpsEnabled()) {
            //GPS未开启
            showOpenGpsAlert();
            return;
        }
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        //判断蓝牙是否已经开启
                        if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // The answer comes back in onActivityResult with code 2.
                            startActivityForResult(intent, 2);
                        } else {
                            //防止重新扫描时数据重复
                            duplicateRemovalSet.clear();
                            // Clearing the set together with the list lets a rescan show devices
                            // the previous scan already listed.
                            mScanAdapter.getDeviceList().clear();
                            mScanAdapter.notifyDataSetChanged();
                            startScan();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // The settings dialog's cancel button only closes it, so no scan runs
                        // until the user presses the button again.
                        showGpsPermissionAlert();
                    }
                })
                .request();
    }

    /**
     * 绑定的设备列表
     */
    private void initBindListView() {
        // With no saved devices both the list and its header are hidden and no adapter is set.
        if (mDataBeanList.size() == 0) {
            mBindListView.setVisibility(View.GONE);
            mTvMyDevices.setVisibility(View.GONE);
        } else {
            DeviceBindListAdapter mBindAdapter = new DeviceBindListAdapter(mActivity, mDataBeanList);
            mBindListView.setAdapter(mBindAdapter);
        }
    }

    /**
     * 搜索到的设备列表
     */
    private void initScanListView() {
        mScanAdapter = new DeviceScanListAdapter(mActivity);
        mScanListView.setAdapter(mScanAdapter);
        // Tapping a found device opens AddDeviceFragment with "flag" 0 and the tapped DeviceInfo
        // as "data".
        mScanAdapter.setOnItemClickListener(deviceInfo ->
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(AddDeviceFragment.class)
                        .withInt("flag", 0)
                        .withParcelable("data", deviceInfo)
                        .start());
    }

    /**
     * 注册蓝牙变化广播
     */
    private void registerBluetoothReceiver() {
        // An existing receiver instance is reused rather than replaced.
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // This string matches BluetoothAdapter.ACTION_STATE_CHANGED, the only action the receiver
        // acts on.
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        mActivity.registerReceiver(mBluetoothStateBroadcastReceiver, filter);
    }

    /**
     * 解除注册蓝牙变化广播
     */
    private void unregisterBluetoothReceiver() {
        // The null check and reset make a second call do nothing.
        if (mBluetoothStateBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mBluetoothStateBroadcastReceiver = null;
        }
    }

    /**
     * 显示没有开启权限提示对话框
     */
    private void showGpsPermissionAlert() {
        // The positive button opens the app settings through BrushingUtils so the user can grant
        // location access.
        SafeDialogClickListener openSettingsClickListener = SafeDialogClickListener.wrap((dialog, which) -> {
            BrushingUtils.openAppSettings();
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), openSettingsClickListener)
                .setCancelable(false)
                .create();
        // The dialog exists only after create(), so the listener is bound to it then, before
        // show().
        openSettingsClickListener.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * 显示未打开GPS的弹窗提示
     */
    private void showOpenGpsAlert() {
        SafeDialogClickListener openSettingsClickListener = SafeDialogClickListener.wrap((dialog, which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 3);
        });
        // Not cancelable, so the user must choose: cancel closes the activity, go to settings
        // opens location settings with request code 3.
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel), (dialog1, which) -> mActivity.finish())
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), openSettingsClickListener)
                .setCancelable(false)
                .create();
        openSettingsClickListener.bindToDialog(dialog);
        dialog.show();
    }

    private void startScan() {
        if (mSearchResponse == null) {
            mSearchResponse = new SearchResponse() {

                @Override
                public void onDeviceFounded(SearchResult result) {
                    // Only results whose result.getName() contains "RM" are considered. Each result.getAddress()
                    // value is handled once per scan, and values equal to a saved device's MAC are
                    // skipped, so only unsaved devices reach the presenter.
                    if (result.getName().contains("RM")) {
                        if (!duplicateRemovalSet.contains(result.getAddress())) {
                            duplicateRemovalSet.add(result.getAddress());

                            // Example: a result named "RM-01" whose address is already in the set
                            // is dropped; a new address is added to the set, then compared with
                            // each saved MAC, and sent to the presenter only if none matches.
                            boolean isExist = false;
                            for (DeviceInfo bean : mDataBeanList) {
                                if (bean.getDeviceMac().equals(result.getAddress())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                mvpPresenter.getLoadDeviceList(result);
                            }
                        }
                    }
                }

                @Override
                public void onSearchCanceled() {
                    updateScanState();
                }

                @Override
                public void onSearchStopped() {
                    updateScanState();
                }

                @Override
                public void onSearchStarted() {
                    // The list is cleared again when the scanner reports a start, and the button
                    // stays unclickable until the scan stops or is canceled.
                    mScanAdapter.getDeviceList().clear();
                    mScanAdapter.notifyDataSetChanged();
                    mTvScanning.setText(mActivity.getString(R.string.scanning_please_wait));
                    mBtnScan.setText(mActivity.getString(R.string.scanning));
                    mBtnScan.setClickable(false);
                }

                private void updateScanState() {
                    // Scan callbacks can arrive after the fragment is detached; the check keeps
                    // them from touching its views then.
                    if (!isDetached()) {
                        mTvScanning.setText(mActivity.getString(R.string.scanning_completed));
                        mBtnScan.setText(mActivity.getString(R.string.rescan));
                        // Example: a scan that found nothing leaves a count of 0, so the completed
                        // text is replaced by the none-device text; the button reads rescan either
                        // way.
                        if (mScanAdapter.getCount() == 0) {
                            mTvScanning.setText(mActivity.getString(R.string.none_device));
                        }
                        mBtnScan.setClickable(true);
                    }
                }
            };
        }
        // The listener is set on every call because onPause sets it to null.
        BleManager.getInstance().getScanner().setScanListener(mSearchResponse);
        BleManager.getInstance().getScanner().scan();
    }

    /**
     * 监听蓝牙广播
     */
    public static class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default of 0 matches no case; only STATE_OFF stops the scan, and other
                // states are ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        BleManager.getInstance().getScanner().stopScan();
                        break;
                }
            }
        }
    }
}
