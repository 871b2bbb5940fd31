/*
 * Lists one IrrigatorModelItem row for each mode of a device looked up by MAC address, lets the
 * user pick a mode and adjust its intensity and duration, and sends each change to the device
 * through BrushUtils.sendModeCommand. initParam resolves deviceInfo from the "macAddress"
 * argument, initData then builds the rows from it, and an UPDATE_BRUSHING_MODE bus event clears
 * and rebuilds them, while OPEN_BRUSHING_GUIDE finishes the activity. The listeners on each row
 * share that row and the DeviceModel it was built from, so every adjustment first updates the
 * row's seek bar and then copies the bar's value into the model before sending it. A reset button,
 * after confirmation, restores default strengths and a 120-second duration for every mode.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.seekbar.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IrrigatorModelFragment extends ValdemexBaseFragment {
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_reset)
    Button btnReset;
    private DeviceInfo deviceInfo;
    /**
     * The rows in the order they were created; used to uncheck the other rows when one is
     * selected, and cleared before each rebuild so it matches the container.
     */
    private List<IrrigatorModelItem> items = new ArrayList<>();

    /**
     * Status 1 disables reset and 0 enables it; any other status leaves the button as it was.
     */
    private void setBtnEnabled(int state) {
        if (state == 1) {
            btnReset.setEnabled(false);
        } else if (state == 0) {
            btnReset.setEnabled(true);
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.onekeyrestore).setMessage(R.string.confirm_restore_device)
                .setPositiveButton(R.string.determin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Strength defaults by mode code are 20 to 60, 21 to 64, 22 to 84, 23 to
                        // 70 and 24 to 80; any other code keeps its strength but still gets the
                        // new duration. Each mode is sent as its own command, from the last mode
                        // to the first.
                        List<DeviceModel> lists = deviceInfo.getDeviceModes();
                        for (int i = lists.size() - 1; i >= 0; i--) {
                            DeviceModel model = lists.get(i);
                            if (model.getMode() == 20) {
                                model.setStrength(60);
                            } else if (model.getMode() == 21) {
                                model.setStrength(64);
                            } else if (model.getMode() == 22) {
                                model.setStrength(84);
                            } else if (model.getMode() == 23) {
                                model.setStrength(70);
                            } else if (model.getMode() == 24) {
                                model.setStrength(80);
                            }
                            // Every mode gets 120 seconds, whatever its code.
                            model.setDuration(120);
                            BrushUtils.sendModeCommand(deviceInfo, model);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String addr = bundle.getString("macAddress");
            deviceInfo = AppState.getInstance().findDeviceByMac(addr);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // tvTitle is a field of the base fragment; this only sets its text.
        tvTitle.setText(R.string.mode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void initData() {
        // Read once per build; each row's checked state is compared against this value.
        int nowDeviceMode = deviceInfo.getNowDeviceMode();
        setBtnEnabled(deviceInfo.getStatus());
        List<DeviceModel> deviceModes = deviceInfo.getDeviceModes();
        // A row's index is its position in the mode list, not its mode code.
        for (int i = 0; i < deviceModes.size(); i++) {
            final DeviceModel deviceMode = deviceModes.get(i);
            final IrrigatorModelItem itemView = new IrrigatorModelItem(mActivity);
            itemView.setIndex(i);
            // Ranges are chosen by mode code. For example, mode 22 allows intensity 50 to 84 and
            // duration 120 to 144 s, while the other four modes allow 50 up to their reset
            // strength and a duration up to 120 s. Mode 24 is the only one that passes false and
            // so hides its divider line. Codes outside 20 to 24 keep the seek bars' existing
            // ranges.
            if (deviceMode.getMode() == 20) {
                itemView.setIntensityRange(50, 60);
                itemView.setDurationRange(76, 120);
                itemView.setViewLineInvisible(true);
            } else if (deviceMode.getMode() == 21) {
                itemView.setIntensityRange(50, 64);
                itemView.setDurationRange(68, 120);
                itemView.setViewLineInvisible(true);
            } else if (deviceMode.getMode() == 22) {
                itemView.setIntensityRange(50, 84);
                itemView.setDurationRange(120, 144);
                itemView.setViewLineInvisible(true);
            } else if (deviceMode.getMode() == 23) {
                itemView.setIntensityRange(50, 70);
                itemView.setDurationRange(76, 120);
                itemView.setViewLineInvisible(true);
            } else if (deviceMode.getMode() == 24) {
                itemView.setIntensityRange(50, 80);
                itemView.setDurationRange(68, 120);
                itemView.setViewLineInvisible(false);
            }
            int mode = deviceMode.getMode();
            itemView.setModel(BrushUtils.getModeName(mActivity, mode));
            itemView.setIntensity(deviceMode.getStrength());
            itemView.setDuration(deviceMode.getDuration());
            // Only the row whose code matches the device's current mode starts out checked with
            // its controls visible.
            itemView.setModeState(nowDeviceMode == deviceMode.getMode());

            itemView.setSeekBarChangeListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }

                @Override
                public void onProgressStarted(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }

                @Override
                public void onProgressFinished(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    // The released bar value goes through setIntensity so the label follows it;
                    // the model then takes its strength back from the bar.
                    itemView.setIntensity(progress);
                    deviceMode.setStrength(itemView.getIntenSity());
                    BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                }
            });

            itemView.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A mode can only be chosen when the binding state is 4; otherwise a dialog is
                    // shown and nothing is sent.
                    if (deviceInfo.getBindingState() != 4) {
                        BrushingUtils.showNoBelongDialog(mActivity);
                        return;
                    }
                    // This row is checked first and every row with a different index is unchecked
                    // afterwards, so only this row shows its controls.
                    itemView.setModeState(true);
                    // Reapplies the model's stored strength to the bar, so the value sent below is
                    // the model's own value.
                    itemView.setIntensity(deviceMode.getStrength());
                    for (int i = 0; i < items.size(); i++) {
                        if (itemView.getIndex() != items.get(i).getIndex()) {
                            items.get(i).setModeState(false);
                        }
                    }
                    deviceMode.setStrength(itemView.getIntenSity());
                    BrushUtils.sendModeCommand(deviceInfo, deviceMode);

                }
            });

            itemView.setMinusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound is checked before the 1-unit step, so intensity stays between the
                    // bar's min and max; at 50 with a minimum of 50, the press does nothing.
                    if (itemView.getIntenSity() > itemView.getMin()) {
                        itemView.setIntensity(itemView.getIntenSity() - 1);
                        deviceMode.setStrength(itemView.getIntenSity());
                        BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                    }
                }
            });

            itemView.setPlusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.getIntenSity() < itemView.getMax()) {
                        itemView.setIntensity(itemView.getIntenSity() + 1);
                        deviceMode.setStrength(itemView.getIntenSity());
                        BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                    }
                }
            });

            itemView.setDurationMinusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemView.getDuration() > itemView.getMinDuration()) {
                        // Duration moves in 4-second steps. Starting at 120 with a minimum of 76,
                        // eleven presses reach exactly 76, after which the strict check stops
                        // further steps.
                        itemView.setDuration(itemView.getDuration() - 4);
                        deviceMode.setDuration(itemView.getDuration());
                        BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                    }
                }
            });

            itemView.setDurationPlusClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With mode 22's range of 120 to 144, six presses take the duration from 120
                    // to 144.
                    if (itemView.getDuration() < itemView.getMaxDuration()) {
                        itemView.setDuration(itemView.getDuration() + 4);
                        deviceMode.setDuration(itemView.getDuration());
                        BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                    }
                }
            });

            itemView.setDurationChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }

                @Override
                public void onProgressStarted(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }

                @Override
                public void onProgressFinished(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    // The released duration becomes both the label text and the model's duration
                    // before it is sent.
                    itemView.setDuration(progress);
                    deviceMode.setDuration(itemView.getDuration());
                    BrushUtils.sendModeCommand(deviceInfo, deviceMode);
                }
            });
            // The row is added to items and to the container together, so the order in items
            // matches the order on screen.
            items.add(itemView);
            llContainer.addView(itemView);
        }

        // Reset only goes through the confirmation dialog; the defaults are applied only on the
        // positive button.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    /**
     * Runs on the main thread, so the rows can be removed and rebuilt directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        } else if (event.getEventType() == EventType.UPDATE_BRUSHING_MODE) {
            // items and the container are both emptied before initData; otherwise a rebuild would
            // append a second set of rows and leave stale rows in items.
            items.clear();
            llContainer.removeAllViews();
            initData();
        }

    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @Override
    public int getTitleType() {
        return 6;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_irrigator_mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the row references when the fragment is destroyed; the views themselves are
        // removed along with the fragment's layout.
        items.clear();
    }
}
