/*
 * Static helpers for brushing screens and devices, covering several tasks. They pick a voice
 * prompt from the seconds into a brushing period, map mode codes to names and strengths, and dim
 * the four area indicator images. They also compute the area index for a given use time, which
 * BrushTimer uses when resuming, and build and write the nine-byte mode command over BLE. No
 * method keeps state; each works only on its arguments and the objects passed in.
 */
package com.valdemex.nursing.device.brush;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.util.HexUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.dornemex.base.date.DateUtils;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.LogUtils;

public class BrushUtils {

    /**
     * brushTimeLength must be non-zero because it is a divisor. Only the position within the
     * current period counts, so 130 with a period of 120 behaves like 10.
     */
    public static int getVoiceRes(int useTime, int brushTimeLength) {
        int areaRunTime = useTime % brushTimeLength;
        int dividerDuration = 0;
        int count = 0;
        int id = -1;
        // Seconds 0 to 4 of each period give a greeting chosen by the hour; the three hour ranges
        // together cover 0 to 23.
        if (areaRunTime <= 4) {
            //开始刷牙
            int hour = DateUtils.getCurrentHour24();
            if (hour < 12 && hour >= 0) {
                //上午
                id = R.raw.morning;
            } else if (hour < 17 && hour >= 12) {
                //中午
                id = R.raw.noon;
            } else if (hour < 24 && hour >= 17) {
                //晚上
                id = R.raw.night;
            }
        } else {
            // 每个区域的刷牙时间
            dividerDuration = brushTimeLength / 3;
            // The period is split into thirds; with 120 s the divider is 40. Then 20 s gives count
            // 0, 30 s (between 28 and 40) gives 1, 50 s rounds 1.25 to 1, 70 s rounds 1.75 to 2,
            // and 110 s, with under 20 s left, gives -1.
            if (areaRunTime < dividerDuration * 0.7) {
                count = 0;
            } else if (areaRunTime < dividerDuration) {
                count = 1;
            } else if (brushTimeLength - areaRunTime < dividerDuration / 2) {
                count = -1;
            } else {
                count = Math.round((float) areaRunTime / dividerDuration);
            }
            // Any count other than 0, 1 or 2 (-1, or 3 with a period such as 10) leaves id at -1,
            // so callers get -1 when no prompt applies.
            if (count == 0) {
                //区域1
                id = R.raw.brush_area_1;
            } else if (count == 1) {
                //区域2
                id = R.raw.brush_area_2;
            } else if (count == 2) {
                id = R.raw.brush_area_3;
            }
        }
        LogUtils.d("areaRunTime-->" + areaRunTime + " dividerDuration-->" + dividerDuration + " count-->" + count);
        return id;
    }

    /**
     * Codes with no case (11 to 15, 19 and anything outside 0 to 24) return an empty string; every
     * call is logged at error level.
     */
    public static String getModeName(Context context, int currMode) {
        String modeName = "";
        Log.e("LGS", "mode="+currMode);
        switch (currMode) {
            case 0:
                modeName = context.getString(R.string.mode_clean);
                break;
            case 1:
                modeName = context.getString(R.string.mode_bright);
                break;
            case 2:
                modeName = context.getString(R.string.mode_polish);
                break;
            case 3:
                modeName = context.getString(R.string.mode_massage);
                break;
            case 4:
                modeName = context.getString(R.string.mode_sensitive);
                break;
            case 5:
                modeName = context.getString(R.string.mode_recommand);
                break;
            case 6:
                modeName = context.getString(R.string.mode_face_clean);
                break;
            case 7:
                modeName = context.getString(R.string.mode_facial_massage);
                break;
            case 8:
                modeName = context.getString(R.string.mode_day);
                break;
            case 9:
                modeName = context.getString(R.string.mode_night);
                break;
            case 10:
                modeName = context.getString(R.string.mode_tooth_guard);
                break;
            case 16:
                modeName = context.getString(R.string.mode_standard);
                break;
            case 17:
                modeName = context.getString(R.string.mode_fast);
                break;
            case 18:
                modeName = context.getString(R.string.mode_inverter);
                break;
            case 20:
                modeName = context.getString(R.string.mode_soft);
                break;
            case 21:
                modeName = context.getString(R.string.mode_pulse);
                break;
            case 22:
                modeName = context.getString(R.string.mode_short);
                break;
            case 23:
                modeName = context.getString(R.string.mode_normal);
                break;
            case 24:
                modeName = context.getString(R.string.mode_strong);
                break;
        }
        return modeName;
    }

    /**
     * Codes 20 to 24, the ones getModeName maps to the mode_soft through mode_strong strings.
     */
    public static boolean isSoftMode(int mode) {
        return mode == 20 || mode == 21 || mode == 22 || mode == 23 || mode == 24;
    }

    /**
     * Scans the device's mode list for the first entry whose mode equals i and returns its
     * strength. Returns 0 when none matches, which cannot be told apart from a stored strength of
     * 0.
     */
    public static int getStrengthOfMode(DeviceInfo mDeviceInfo, int i) {
        for (int k = 0; k < mDeviceInfo.getDeviceModes().size(); k++) {
            if (mDeviceInfo.getDeviceModes().get(k).getMode() == i) {
                return mDeviceInfo.getDeviceModes().get(k).getStrength();
            }
        }
        return 0;
    }

    /**
     * Sets dimmed images to alpha 0.5 and the rest to 1, mapping area 0 to indicator 3, 1 to 4, 2
     * to 2 and 3 to 1. With mIsFirstW only the current area is dimmed. Otherwise the current area
     * and each area after it, up to but not including the start area state, are dimmed. For
     * example, state 1 with current 3 dims areas 3 and 0 (indicators 1 and 3), and current equal
     * to state dims all four. Values outside 0 to 3 change nothing.
     */
    public static void updateAreaIndicators(boolean mIsFirstW, int state, int currAreaIndex,
            ImageView mIvAreaIndicator1, ImageView mIvAreaIndicator2,
            ImageView mIvAreaIndicator3, ImageView mIvAreaIndicator4) {
        if (mIsFirstW) {
            switch (currAreaIndex) {
                case 0: {
                    mIvAreaIndicator3.setAlpha(0.5f);
                    mIvAreaIndicator4.setAlpha(1f);
                    mIvAreaIndicator2.setAlpha(1f);
                    mIvAreaIndicator1.setAlpha(1f);
                }
                break;
                case 1: {
                    mIvAreaIndicator3.setAlpha(1f);
                    mIvAreaIndicator4.setAlpha(0.5f);
                    mIvAreaIndicator2.setAlpha(1f);
                    mIvAreaIndicator1.setAlpha(1f);
                }
                break;
                case 2: {
                    mIvAreaIndicator3.setAlpha(1f);
                    mIvAreaIndicator4.setAlpha(1f);
                    mIvAreaIndicator2.setAlpha(0.5f);
                    mIvAreaIndicator1.setAlpha(1f);
                }
                break;
                case 3: {
                    mIvAreaIndicator3.setAlpha(1f);
                    mIvAreaIndicator4.setAlpha(1f);
                    mIvAreaIndicator2.setAlpha(1f);
                    mIvAreaIndicator1.setAlpha(0.5f);
                }
                break;
            }
        } else {
            switch (currAreaIndex) {
                case 0: {
                    switch (state) {
                        case 0: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 1: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 2: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 3: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                    }
                }
                break;
                case 1: {
                    switch (state) {
                        case 0: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 1: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 2: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 3: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                    }
                }
                break;
                case 2: {
                    switch (state) {
                        case 0: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 1: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 2: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                        case 3: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(1f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                    }
                }
                break;
                case 3: {
                    switch (state) {
                        case 0: {
                            mIvAreaIndicator3.setAlpha(1f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 1: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(1f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 2: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(1f);
                        }
                        break;
                        case 3: {
                            mIvAreaIndicator3.setAlpha(0.5f);
                            mIvAreaIndicator4.setAlpha(0.5f);
                            mIvAreaIndicator1.setAlpha(0.5f);
                            mIvAreaIndicator2.setAlpha(0.5f);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Counts whole areas inside the current four-area cycle, adds the start area and wraps past 3.
     * For example, useTime 100, areaDuration 30 and state 2 give 100 % 120 = 100, then 100 / 30 =
     * 3, then 3 + 2 = 5, which wraps to 1. With state 0 the sum is already at most 3 for
     * non-negative useTime, and areaDuration must be non-zero.
     */
    public static int calcAreaIndex(int useTime, int areaDuration, int state) {
        int mAreaIndex = (useTime % (areaDuration * 4)) / areaDuration + state;
        if (state == 0) {
            mAreaIndex = mAreaIndex >= 4 ? 3 : mAreaIndex;
        } else {
            mAreaIndex = mAreaIndex >= 4 ? mAreaIndex - 4 : mAreaIndex;
        }
        return mAreaIndex;
    }

    /**
     * True only for one of the three listed device type strings together with mode 6 or 7, the
     * codes getModeName maps to mode_face_clean and mode_facial_massage.
     */
    public static boolean supportsFacialMode(DeviceInfo deviceInfo, int i) {
        String devType = deviceInfo.getDeviceType();
        return ("Hi-RMST202104-121IT000001".equals(devType) || "RMST202009".equals(devType)
                || "RMST202010".equals(devType)) && (i == 6 || i == 7);
    }

    /**
     * Returns how far numToRoundUp lies below the next multiple, and an exact multiple gives a
     * full multiple rather than 0. With multiple 30 the result is 20 for 40 and 30 for 60, while
     * multiple 0 gives 0. Java's signed remainder makes -10 give 40.
     */
    public static int roundUpToMultiple(int multiple, int numToRoundUp) {
        int remainder;
        if (multiple == 0) {
            return 0;
        }
        remainder = numToRoundUp % multiple;
        if (remainder == 0) {
            return multiple;
        }
        return multiple - remainder;
    }

    public static void sendModeCommand(DeviceInfo info, DeviceModel dev) {
        int duration;
        // The model's own duration is used for any type outside the six listed, or whenever
        // automatic shutdown is on; only the listed types without automatic shutdown get the fixed
        // 65535.
        if ((!"RMST202006".equals(info.getDeviceType()) &&
                !"RM001".equals(info.getDeviceType()) &&
                !"RMST202002".equals(info.getDeviceType()) &&
                !"RMST202009".equals(info.getDeviceType()) &&
                !"Hi-RMST202105-121IU000001".equals(info.getDeviceType()) &&
                !"RMST202010".equals(info.getDeviceType()))
                || info.isAutomaticShutdown()) {
            duration = dev.getDuration();
        } else {
            duration = 65535;
        }
        int revolution = dev.getRevolution();
        int strength = dev.getStrength();
        int curDeviceMode = dev.getMode();
        // Only the first two bytes produced by HexUtils.intToBytes enter the frame; mode and
        // strength keep just their low 8 bits through the byte casts.
        byte[] mDurationBuffer = HexUtils.intToBytes(duration);
        byte[] mCycBuffer = HexUtils.intToBytes(revolution);
        // Frame layout: three fixed leading bytes, then mode, strength, two duration bytes and two
        // revolution bytes.
        byte[] buffer = new byte[9];
        buffer[0] = (byte) 0x9;
        buffer[1] = (byte) 0x3;
        buffer[2] = (byte) 0x1;
        buffer[3] = (byte) curDeviceMode;
        buffer[4] = (byte) strength;
        buffer[5] = mDurationBuffer[0];
        buffer[6] = mDurationBuffer[1];
        buffer[7] = mCycBuffer[0];
        buffer[8] = mCycBuffer[1];
        String mac = info.getDeviceMac();
        // Written to the device addressed by its MAC through BleManager's notify registry; the
        // call's result is not checked here.
        BleManager.getInstance().getNotifyRegistry().write(mac, buffer);
    }
}
