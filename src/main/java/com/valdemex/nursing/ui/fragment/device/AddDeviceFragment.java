/*
 * Screen that takes a Bluetooth device from its arguments and either adds it to the user's account
 * or binds it, depending on the binding state the presenter reports. Arguments supply the MAC,
 * type and DeviceInfo, and the presenter's ownership query sets mBelongStatus, which decides which
 * of the two frames is active. Binding is a BLE exchange: once connected the fragment writes a
 * clock or info-read command, and each device reply, through CommandCallback, triggers the next
 * write. The last reply sends battery, versions and remaining time to the presenter. Connection
 * events arrive as local broadcasts and device replies through the listener registered in
 * initEvent; onDestroy releases both and disconnects.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.DeviceTypeCodes;
import com.valdemex.nursing.util.HexUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.presenter.AddDevicePresenter;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.DataListener;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AddDeviceFragment
 * @Description: 设备添加主界面
 */
public class AddDeviceFragment extends ValdemexBaseFragment<AddDevicePresenter>
        implements AddDevicePresenter.AddDeviceView {
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.iv_add_bg)
    ImageView mIvAddDevice;
    @BindView(R.id.iv_bind_bg)
    ImageView mIvBindDevice;
    @BindView(R.id.tv_add_device)
    TextView mTvAddDevice;
    @BindView(R.id.tv_bind_device)
    TextView mTvBindDevice;
    @BindView(R.id.fl_bind)
    FrameLayout mAddDeviceFlBind;
    @BindView(R.id.fl_add)
    FrameLayout mAddDeviceFlAdd;
    /**
     * Kept as a field so onDestroy can remove this same instance from every registry it was added
     * to.
     */
    private CommandCallback myCommandCallback;
    private String mUserId;
    private String macAddress;
    private String productType;
    private String deviceMode;
    private String productMode;
    private String mHardwareVersion;
    private String mFirmwareVersion;
    /**
     * Binding state from the presenter: 3 enables only the add frame, 0 to 2 only the bind frame,
     * 4 and 5 neither; onClick checks the same values before acting.
     */
    private int mBelongStatus;
    private static final String TAG = "添加设备";
    /**
     * Set only when a type 0x01 info reply is parsed; otherwise bindDevice sends 0, and the
     * version fields stay null.
     */
    private int batteryValue;
    private DeviceInfo deviceInfo;
    private BluetoothDevice mBleDevice;
    /**
     * Filled from the type 0x0A reply just before bindDevice runs on that path.
     */
    private int remainTime;
    /**
     * Connect and disconnect events are acted on only when their "data" extra matches macAddress,
     * so events for other devices are ignored; scan-stopped is not filtered.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("data");
            if ("BLE_DEVICE_CONNECTED".equals(action)) {
                // Requires macAddress to have been set by initParam before any broadcast arrives.
                if (macAddress.equals(data)) {
                    handleDeviceConnected();
                }
            } else if ("BLE_DEVICE_DISCONNECTED".equals(action)) {
                if (macAddress.equals(data)) {
                    hiddenLoading();
                }
            } else if ("BLE_SCANNING_STOPPED".equals(action)) {
                // A stopped scan counts as a failed attempt: loading is dismissed and the failure
                // toast is shown.
                hiddenLoading();
                Toast.makeText(mActivity, mActivity.getString(R.string.added_failed), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initData() {
        // The answer comes back through updateDeviceStatus(DeviceInfo), which enables the matching
        // frame.
        mvpPresenter.queryMacIsBeLong(macAddress, mUserId);
    }

    @Override
    protected void initEvent() {
        myCommandCallback = new CommandCallback();
        // The listener is keyed by the device MAC, so only this device's replies reach the
        // callback; deviceInfo must already be set by initParam.
        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), myCommandCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLE_DEVICE_CONNECTED");
        filter.addAction("BLE_DEVICE_DISCONNECTED");
        filter.addAction("BLE_SCANNING_STOPPED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The user id is read only when arguments exist and relies on AppState holding a
            // logged-in user.
            mUserId = AppState.getInstance().getUser().getUserId();
            deviceInfo = bundle.getParcelable("data");
            if (deviceInfo != null) {
                macAddress = deviceInfo.getDeviceMac();
                productType = deviceInfo.getDeviceType();
            }
        }
    }

    @Override
    protected void initView() {
        tvMac.setText(macAddress);
        // A device icon is loaded only for a MAC already in the bonded-device map; otherwise the
        // layout's image stays.
        DeviceInfo bondedDevice = AppState.getInstance().getBondedDevices().get(macAddress);
        if (bondedDevice != null) {
            ImageLoader.loadDefault(mActivity, ivDeviceIcon, bondedDevice.getBigImg());
        }
    }

    @Override
    @OnClick({R.id.fl_add, R.id.fl_bind})
    public void onClick(View view) {
        // Drops clicks that ClickUtils rejects, on top of the debouncing listener set by the view
        // binding.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_add:
                if (mBelongStatus == 3) {
                    addDevice();
                }
                break;
            case R.id.fl_bind:
                if (mBelongStatus == 0 | mBelongStatus == 1 | mBelongStatus == 2) {
                    // An existing connection starts the exchange at once; otherwise loading is
                    // shown and the BLE_DEVICE_CONNECTED broadcast continues it through
                    // handleDeviceConnected.
                    if (BleManager.getInstance().getConnectionManager().isConnected(macAddress)) {
                        handleDeviceConnected();
                    } else {
                        showLoading();
                        BleManager.getInstance().getConnectionManager().reconnect(macAddress);
                    }
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hiddenLoading();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
        // Disconnecting on exit means each visit to this screen opens a new connection.
        BleManager.getInstance().getConnectionManager().disconnect(macAddress);
    }

    @Override
    public void onTitleLeftClick(View view) {
        mActivity.finish();
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.add_device);
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public void updateDeviceStatus(DeviceInfo bean) {
        if (bean != null) {
            deviceInfo = bean;
            // A null bean is ignored and the previous state and button look remain.
            mBelongStatus = bean.getBindingState();
            updateDeviceStatus();
        }
    }

    @Override
    public AddDevicePresenter createPresenter() {
        return new AddDevicePresenter(this);
    }

    /**
     * Each branch styles both frames: the enabled one gets the blue background, icon and accent
     * text, the other gray and unclickable.
     */
    public void updateDeviceStatus() {
        if (mBelongStatus == 3) {
            mIvAddDevice.setImageResource(R.mipmap.ic_blue_bg);
            mTvAddDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_add_icon_blue, 0, 0, 0);
            mTvAddDevice.setTextColor(getResources().getColor(R.color.colorAccent));
            mAddDeviceFlAdd.setClickable(true);
            mIvBindDevice.setImageResource(R.mipmap.ic_gray_bg);
            mTvBindDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_bind_icon_gray, 0, 0, 0);
            mTvBindDevice.setTextColor(getResources().getColor(R.color.colorText999));
            mAddDeviceFlBind.setClickable(false);
        } else if (mBelongStatus == 0 | mBelongStatus == 1 | mBelongStatus == 2) {
            mIvBindDevice.setImageResource(R.mipmap.ic_blue_bg);
            mTvBindDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_bind_icon_blue, 0, 0, 0);
            mTvBindDevice.setTextColor(getResources().getColor(R.color.colorAccent));
            mAddDeviceFlBind.setClickable(true);
            mIvAddDevice.setImageResource(R.mipmap.ic_gray_bg);
            mTvAddDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_add_icon_gray, 0, 0, 0);
            mTvAddDevice.setTextColor(getResources().getColor(R.color.colorText999));
            mAddDeviceFlAdd.setClickable(false);
        } else if (mBelongStatus == 4 | mBelongStatus == 5) {
            mIvBindDevice.setImageResource(R.mipmap.ic_gray_bg);
            mTvBindDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_bind_icon_gray, 0, 0, 0);
            mTvBindDevice.setTextColor(getResources().getColor(R.color.colorText999));
            mAddDeviceFlBind.setClickable(false);
            mIvAddDevice.setImageResource(R.mipmap.ic_gray_bg);
            mTvAddDevice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_add_icon_gray, 0, 0, 0);
            mTvAddDevice.setTextColor(getResources().getColor(R.color.colorText999));
            mAddDeviceFlAdd.setClickable(false);
        }
    }

    private void handleDeviceConnected() {
        // Looked up once and cached; bindDevice uses its Bluetooth name when DeviceInfo carries no
        // name.
        if (mBleDevice == null) {
            mBleDevice = BleManager.getInstance().getScanner().findDevice(macAddress);
        }
        // RMST202006 devices go straight to reading info; others first get a clock write, and the
        // notification 04020101 that follows leads to readDeviceInfo.
        if ("RMST202006".equals(productType)) {
            readDeviceInfo();
        } else {
            long btime = System.currentTimeMillis() / 1000L;
            // device clock counts seconds from 2000-01-01 00:00 (UTC+8)
            long mTime = btime - 946656000;
            // Example: at btime 1,000,000,000 the value is 53,344,000, cast to int and split into
            // four bytes that follow the header bytes 07 02 01, making a seven-byte packet.
            byte[] mBtime = ByteUtils.intToBytesLE((int) mTime);
            byte[] writeTiem = new byte[]{(byte) 0x07, (byte) 0x02, (byte) 0x01, mBtime[0], mBtime[1], mBtime[2],
                    mBtime[3]};
            BleManager.getInstance().getNotifyRegistry().write(macAddress, writeTiem);
        }
    }

    private void readDeviceInfo() {
        // The device answers with a type 0x01 reply handled in onReceive2 and with the
        // notification 04010101, which moves the exchange on.
        byte[] info = HexUtils.hexToBytes("030101");
        BleManager.getInstance().getNotifyRegistry().write(macAddress, info);
    }

    private void writeRemainTime() {
        long btime = System.currentTimeMillis() / 1000L;
        // Same offset as in handleDeviceConnected, but the second header byte is 0x0A; the
        // matching type 0x0A reply carries the remaining time and triggers bindDevice.
        long mTime = btime - 946656000;
        byte[] mBtime = ByteUtils.intToBytesLE((int) mTime);
        byte[] writeTiem = new byte[]{(byte) 0x07, (byte) 0x0A, (byte) 0x01, mBtime[0], mBtime[1], mBtime[2],
                mBtime[3]};
        BleManager.getInstance().getNotifyRegistry().write(macAddress, writeTiem);
    }

    /**
     * 添加
     */
    private void addDevice() {
        // Adding sends only user id and MAC with no BLE traffic; the result arrives in
        // addDeviceCompleted.
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", mUserId);
        map.put("DeviceMac", macAddress);
        mvpPresenter.addDevice(map);
    }

    @Override
    public void addDeviceCompleted(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(mActivity, mActivity.getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
            // On success the main screen is opened and the host activity closed, so back does not
            // return here.
            MainActivity.start(mActivity);
            mActivity.finish();
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.added_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void bindingDeviceCompleted(List<DeviceModel> list) {
        // A non-empty list is handed to the presenter with the loading dialog, leaving it to that
        // call to close it; an empty list dismisses loading here.
        if (list.size() > 0) {
            mvpPresenter.syncDeviceMode(deviceInfo, list, loadingDialog);
        } else {
            hiddenLoading();
        }
    }

    /**
     * Drives the bind exchange: onNotify reacts to command strings by writing the next request,
     * and onReceive2 parses replies by their type byte.
     */
    private class CommandCallback implements DataListener {

        @Override
        public void onNotify(byte[] value, String command) {
            // Sequence: after 04020101 info is requested; after 04010101 the 04120101 request is
            // written; after 04120101 devices other than RMST202006 are asked for remaining time.
            switch (command) {
                case "04020101":
                    readDeviceInfo();
                    break;
                case "04010101":
                    BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(),
                            HexUtils.hexToBytes("04120101"));
                    break;
                case "04120101":
                    if (!"RMST202006".equals(productType)) {
                        writeRemainTime();
                    }
                    break;
            }
        }

        @Override
        public void onReceive2(byte[] response, String command) {
            // The second byte selects the reply type; it is a signed byte widened to int, and the
            // case labels are cast to byte so they match for these values.
            int type = response[1];
            switch (type) {
                case (byte) 0x01:
                    // Replies shorter than 10 bytes are ignored, leaving every field with its
                    // previous value.
                    if (response.length < 10) {
                    } else {
                        try {
                            String data = HexUtils.bytesToHex(response);
                            // command holds the reply as hex text; each field is the text between
                            // one two-byte tag and the next, decoded as UTF-8, using the first
                            // occurrence of each tag.
                            deviceMode = ByteUtils.hexToUtf8String(command.substring(
                                    command.indexOf("0101") + 4, command.indexOf("0102") - 1));
                            productMode = ByteUtils.hexToUtf8String(command.substring(
                                    command.indexOf("0102") + 4, command.indexOf("0103") - 1));
                            String sn = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0103") + 4,
                                    command.indexOf("0104") - 1));
                            mHardwareVersion = ByteUtils.hexToUtf8String(
                                    command.substring(command.indexOf("0104") + 4, command.indexOf("0105") - 1));
                            mFirmwareVersion = ByteUtils.hexToUtf8String(
                                    command.substring(command.indexOf("0105") + 4, command.indexOf("0106") - 1));
                            // Dividing a hex index by 2 gives the tag's byte offset and +2 skips
                            // the tag; for example "0106" at hex index 40 puts the value at byte
                            // 22. The time is only logged.
                            int sysTime = ByteUtils.readIntLE(response, command.indexOf("0106") / 2 + 2) + 946656000;
                            batteryValue = ByteUtils.readUnsignedByte(response, command.indexOf("0107") / 2 + 2);
                            Log.i(TAG, "设备信息:" + data + "\n" + "设备制造" + deviceMode + "\n" + "产品型号:" + productMode + "\n" +
                                    "MAC地址:" + sn + "\n" + "硬件版本:" + mHardwareVersion + "\n" + "固件版本:"
                                    + mFirmwareVersion + "\n" + "设备当前时间:"
                                    + sysTime + "\n" + "电量:" + batteryValue);
                        } catch (Exception e) {
                            // A parse error is logged only; fields assigned before the failure
                            // keep their new values.
                            LogUtils.e(e);
                        }
                    }
                    break;
                case (byte) 0x0A:
                    // Remaining time is four bytes from index 3; binding follows on this path,
                    // used by devices other than RMST202006.
                    remainTime = ByteUtils.readIntLE(response, 3);
                    bindDevice();
                    break;
                case (byte) 0x12:
                    int isAutomaticShutdown = ByteUtils.readUnsignedByte(response, 3);
                    // The flag is stored on deviceInfo, which later goes to syncDeviceMode;
                    // RMST202006 devices bind here because they skip the remaining-time step.
                    deviceInfo.setIsAutomaticShutdown(isAutomaticShutdown);
                    if ("RMST202006".equals(productType)) {
                        bindDevice();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定
     */
    private void bindDevice() {
        Log.e("LGS", "remainTime=" + remainTime);
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", mUserId);
        map.put("DeviceType", productType);
        map.put("DeviceMac", macAddress);
        map.put("RemainTime", remainTime);
        map.put("IsOpenSplash", "1");
        map.put("Battery", batteryValue);
        map.put("FirmwareVersion", mFirmwareVersion);
        map.put("HardwareVersion", mHardwareVersion);
        // The fallback name needs mBleDevice, which handleDeviceConnected sets before any reply
        // can reach here.
        if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            map.put("DeviceName", DeviceTypeCodes.toDisplayName(mBleDevice.getName()));
        } else {
            map.put("DeviceName", deviceInfo.getDeviceName());
        }
        // The result comes back through bindingDeviceCompleted.
        mvpPresenter.bindDevice(map);
    }
}
