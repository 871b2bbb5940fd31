/*
 * Turns brushing data into display text and styling, and carries out a few device and file tasks
 * for the app's screens. Durations arrive as whole seconds and are split by getHoursPart,
 * getMinutesPart and getSecondsPart or by plain division by 60. They are then rendered as view
 * text, clock strings, localized sentences or spans with a large number and a small unit.
 * BrushingRecord supplies the target and actual brushing times used for the percentage and the
 * area suggestions, and a device's mode list drives the mode suggestion and description. All
 * methods are static and keep no state; strings and the context come from the application object
 * returned by Utils.getApp().
 */
package com.valdemex.nursing.util;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.base.model.glide.ImageLoader;
import com.dornemex.utilcode.util.Utils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BrushingUtils {

    /**
     * The dialog is built on the given activity, has no title and shows only a confirm button.
     */
    public static void showNoBelongDialog(Activity activity) {
        new MessageDialog(activity).hideTitle()
                .setContentText(activity.getString(R.string.no_belong_dialog)).setConfirmText(activity.getString(R.string.i_known)).setSingleButton()
                .show();
    }

    /**
     * Fills two value/unit pairs: the hour pair shows the leading value and the minute pair shows
     * the next one or is hidden. Example: 3725 splits into 1 h, 2 min, 5 s and shows hours and
     * minutes, dropping seconds; 125 is 0 h, 2 min, 5 s and shows minutes in the hour pair and
     * seconds in the minute pair.
     */
    public static void showDurationViews(int totalDuration, TextView hour, TextView minute, TextView hourUnit, TextView minuteUnit) {
        int hours = BrushingUtils.getHoursPart(totalDuration);
        int minutes = BrushingUtils.getMinutesPart(totalDuration);
        int seconds = BrushingUtils.getSecondsPart(totalDuration);
        // Once there are whole hours the seconds are never shown, so 3605 displays as just 1 hour.
        if (hours > 0 && minutes == 0) {
            hour.setText(String.valueOf(hours));
            hourUnit.setText(R.string.hour);
            hour.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);
            minute.setVisibility(View.GONE);
            minuteUnit.setVisibility(View.GONE);
        } else if (hours > 0 && minutes > 0) {
            hour.setText(String.valueOf(hours));
            hourUnit.setText(R.string.hour);
            hour.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);
            minute.setText(String.valueOf(minutes));
            minuteUnit.setText(R.string.minutes);
            minute.setVisibility(View.VISIBLE);
            minuteUnit.setVisibility(View.VISIBLE);
        } else if (hours == 0 && minutes > 0 && seconds > 0) {
            hour.setText(String.valueOf(minutes));
            hourUnit.setText(R.string.minutes_simple);
            hour.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);

            minute.setText(String.valueOf(seconds));
            minuteUnit.setText(R.string.second_unit);
            minute.setVisibility(View.VISIBLE);
            minuteUnit.setVisibility(View.VISIBLE);
        } else if (hours == 0 && minutes > 0 && seconds == 0) {
            hour.setText(String.valueOf(minutes));
            hourUnit.setText(R.string.minutes);
            hour.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);

            minute.setVisibility(View.GONE);
            minuteUnit.setVisibility(View.GONE);
        } else if (hours == 0 && minutes == 0) {
            hour.setText(String.valueOf(seconds));
            hourUnit.setText(R.string.second_unit);
            hour.setVisibility(View.VISIBLE);
            hourUnit.setVisibility(View.VISIBLE);

            minute.setVisibility(View.GONE);
            minuteUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the bytes as upgrade.zip in the app's external cache directory, replacing any earlier
     * file. It returns null when that directory is unavailable or the write fails.
     */
    public static File saveUpgradeFile(byte[] bytes) {
        File parentFile = Utils.getApp().getExternalCacheDir();
        if (parentFile != null) {
            String path = parentFile.getAbsolutePath();
            return writeFile(bytes, path, "upgrade.zip");
        } else {
            return null;
        }
    }

    /**
     * Compares two firmware versions part by part, each run of digits as a number; a leading
     * letter such as "V" is skipped and a missing part counts as 0. Example: "1.10" is above "1.9".
     */
    public static int compareVersion(String a, String b) {
        // Example: "V1.2.10" loses its leading "V" and splits into 1, 2 and 10. An empty string
        // splits into one empty part, which counts as 0, so "" equals "0", and "1.0" equals "1".
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }

    /**
     * Joins the Province, City and District extras of the location with single spaces and skips
     * empty ones. A space goes before city and district whether or not a province was written, and
     * with no parts the result is an empty string.
     */
    public static String formatLocationAddress(Location location) {
        Bundle extras = location.getExtras();
        String province = extras.getString("Province");
        String city = extras.getString("City");
        String district = extras.getString("District");

        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(province)) {
            address.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            address.append(" ");
            address.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            address.append(" ");
            address.append(district);
        }
        return address.toString();
    }

    /**
     * Splits the target time into quarters and counts the full quarters brushed. It returns the
     * areas after areaIndex, wrapping from 3 to 0: three areas for 0 or 1 quarters, two for 2, one
     * for 3, none for 4 or more. Example: setting 120, brushing 65 gives quarter 30 and
     * quarters = 2, so area 1 gets {3, 0}.
     */
    public static int[] getSuggestedAreas(int areaIndex, BrushingRecord record) {
        // Integer division: a target below 4 seconds gives quarter 0, which counts as four
        // quarters, so nothing is suggested and no division by zero occurs.
        int quarter = record.getSettingTime() / 4;
        int quarters = quarter == 0 ? 4 : record.getBrushingTime() / quarter;
        // An areaIndex outside 0 to 3 gets an empty array in every branch, as does a negative
        // quarter count.
        switch (quarters) {
            case 0:
            case 1:
                switch (areaIndex) {
                    case 0:
                        return new int[]{1, 2, 3};
                    case 1:
                        return new int[]{2, 3, 0};
                    case 2:
                        return new int[]{3, 0, 1};
                    case 3:
                        return new int[]{0, 1, 2};
                    default:
                        return new int[]{};
                }
            case 2:
                switch (areaIndex) {
                    case 0:
                        return new int[]{2, 3};
                    case 1:
                        return new int[]{3, 0};
                    case 2:
                        return new int[]{0, 1};
                    case 3:
                        return new int[]{1, 2};
                    default:
                        return new int[]{};
                }
            case 3:
                switch (areaIndex) {
                    case 0:
                        return new int[]{3};
                    case 1:
                        return new int[]{0};
                    case 2:
                        return new int[]{1};
                    case 3:
                        return new int[]{2};
                    default:
                        return new int[]{};
                }
            case 4:
            default:
                break;
        }
        return new int[]{};
    }

    // Suggests the mode after the one used; falls back to the used mode when it is the last one,
    // or to the first mode when the used one is not found.
    public static String getModeSuggestion(int modeCode, DeviceInfo info) {
        // hasBetterMode is set only when a mode follows the used one, and it picks which of the
        // two suggestion strings is returned.
        boolean hasBetterMode = false;
        int suggestIndex = -1;

        // The loop stops at the first mode whose code matches, so with duplicate codes the first
        // one wins.
        for (int i = 0, count = info.getDeviceModes().size(); i < count; i++) {
            DeviceModel mode = info.getDeviceModes().get(i);
            int currentModeCode = mode.getMode();
            if (currentModeCode == modeCode) {
                if (i < count - 1) {
                    suggestIndex = i + 1;
                    hasBetterMode = true;
                } else {
                    suggestIndex = i;
                }
                break;
            }
        }

        // Checked after the loop, which does not run on an empty list, so the later
        // get(suggestIndex) is never reached without a mode.
        if (info.getDeviceModes().size() == 0) {
            return Utils.getApp().getString(R.string.please_use_mode_brushing);
        }

        if (suggestIndex == -1) {
            suggestIndex = 0;
        }
        String suggestMode = info.getDeviceModes().get(suggestIndex).getDesc();
        if (hasBetterMode) {
            return Utils.getApp().getString(R.string.suggest_brushing, suggestMode);
        } else {
            return Utils.getApp().getString(R.string.suggest_brushing2, suggestMode);
        }
    }

    /**
     * Strengths 0 to 2 map to suggestion strings 3 to 5; 3 and every other value, negatives
     * included, share suggestion 6.
     */
    public static String getBrushingSuggestion(int strength) {
        switch (strength) {
            case 0:
                return Utils.getApp().getString(R.string.brushing_suggest_3);
            case 1:
                return Utils.getApp().getString(R.string.brushing_suggest_4);
            case 2:
                return Utils.getApp().getString(R.string.brushing_suggest_5);
            case 3:
                return Utils.getApp().getString(R.string.brushing_suggest_6);
            default:
                return Utils.getApp().getString(R.string.brushing_suggest_6);
        }
    }

    /**
     * Returns the share of the target reached, from 0 to 100. The result is rounded up whenever
     * used × 100 divided by the target leaves a remainder of 5 or more. Example: target 120 and
     * used 65 give 6500 / 120 = 54 remainder 20, so 55; target 60 and used 30 give exactly 50.
     */
    public static int getBrushingPercent(BrushingRecord record) {
        int setting = record.getSettingTime();
        int used = record.getBrushingTime();

        // A zero target would divide by zero, so it reads as 0 percent.
        if (setting == 0) {
            return 0;
        }

        int remainder = used * 100 % setting;
        int percent;
        if (remainder >= 5) {
            percent = used * 100 / setting + 1;
        } else {
            percent = used * 100 / setting;
        }

        // Overtime brushing is capped, so 150 of 120 seconds shows 100.
        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    /**
     * Example: 45 gives the seconds string with "45", 120 the minutes string with "2", and 90 the
     * minutes-and-seconds string with "1" and "30". Minutes are not wrapped into hours.
     */
    public static String formatDurationText(int second) {
        int min = second / 60;
        int sec = second % 60;
        if (min == 0) {
            return Utils.getApp().getString(R.string.seconds, String.valueOf(sec));
        } else if (sec == 0) {
            return Utils.getApp().getString(R.string.how_minutes, String.valueOf(min));
        } else {
            return Utils.getApp().getString(R.string.minutes_seconds, String.valueOf(min), String.valueOf(sec));
        }
    }

    /**
     * Creates the directory if needed, then writes the whole array to name inside it, truncating
     * any existing file. Any exception during creation or writing is printed and makes the result
     * null; close errors are only printed and leave the result unchanged.
     */
    public static File writeFile(byte[] bytes, String directoryPath, String name) {
        File file;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(directoryPath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            // If the directory could not be created, opening the stream throws and the method
            // returns null.
            file = new File(directoryPath, name);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Renders seconds as MM:SS with each part zero-padded. Example: 65 gives "01:05" and 600 gives
     * "10:00"; minutes are not capped, so 3600 gives "60:00".
     */
    public static String formatClock(int second) {
        int min = second / 60;
        int sec = second % 60;
        if (min == 0) {
            if (sec < 10) {
                return "00:0" + sec;
            } else {
                return "00:" + sec;
            }
        } else {
            if (min < 10 && sec < 10) {
                return "0" + min + ":0" + sec;
            } else if (min >= 10 && sec < 10) {
                return min + ":0" + sec;
            } else if (min < 10) {
                return "0" + min + ":" + sec;
            } else {
                return min + ":" + sec;
            }
        }
    }

    /**
     * Rounds to one decimal and drops a zero decimal. Example: 3.0 gives "3" and 2.5 gives "2.5".
     */
    public static String formatFloat(float value) {
        String formatted = String.format("%.1f", value);
        String[] items = formatted.split("\\.");
        if (Integer.parseInt(items[1]) == 0) {
            return items[0];
        }
        return formatted;
    }

    /**
     * Whole hours in a count of seconds; together with getMinutesPart and getSecondsPart it splits
     * 3725 into 1, 2 and 5.
     */
    public static int getHoursPart(int seconds) {
        return seconds / 3600;
    }

    /**
     * Adds up each item's natural height, measured with unspecified width and height, plus one
     * divider between each pair of items. Example: three items of 40 px with 2 px dividers give
     * 124. Each item view is built fresh from the adapter with no recycled view, and an adapter
     * with no items gives 0.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return 0;
        int totalHeight = 0;
        for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
            View adapterItem = listAdapter.getView(i, null, listView);
            adapterItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += adapterItem.getMeasuredHeight();
        }
        return totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
    }

    /**
     * Minutes left after removing whole hours, 0 to 59 for non-negative input.
     */
    public static int getMinutesPart(int seconds) {
        int remain = seconds % 3600;
        return remain / 60;
    }

    /**
     * Looks up the device by MAC address through AppState and returns the description of the first
     * mode whose code matches, or an empty string when none does.
     */
    public static String getModeDesc(int mode, String mac) {
        DeviceInfo info = AppState.getInstance().findDeviceByMac(mac);
        for (int i = 0, count = info.getDeviceModes().size(); i < count; i++) {
            DeviceModel appMode = info.getDeviceModes().get(i);
            int modeCode = appMode.getMode();
            if (modeCode == mode) {
                return appMode.getDesc();
            }
        }
        return "";
    }

    /**
     * The month index is zero-based: 0 gives the first of twelve strings and 11 the last, and any
     * other value gives an empty string.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case 0:
                return Utils.getApp().getString(R.string.yi_yue);
            case 1:
                return Utils.getApp().getString(R.string.er_yue);
            case 2:
                return Utils.getApp().getString(R.string.san_yue);
            case 3:
                return Utils.getApp().getString(R.string.si_yue);
            case 4:
                return Utils.getApp().getString(R.string.wu_yue);
            case 5:
                return Utils.getApp().getString(R.string.liu_yue);
            case 6:
                return Utils.getApp().getString(R.string.qi_yue);
            case 7:
                return Utils.getApp().getString(R.string.ba_yue);
            case 8:
                return Utils.getApp().getString(R.string.jiu_yue);
            case 9:
                return Utils.getApp().getString(R.string.shi_yue);
            case 10:
                return Utils.getApp().getString(R.string.shiyi_yue);
            case 11:
                return Utils.getApp().getString(R.string.shier_yue);
        }
        return "";
    }

    /**
     * Float division never throws: bonding 0 gives infinity or NaN, which the check turns into
     * "0", as it does for strong 0. Example: 3 and 2 give "1.5", and 4 and 2 give "2".
     */
    public static String formatRatio(int strong, int bonding) {
        float result = (float) strong / bonding;
        if (result == 0 || bonding == 0) {
            return "0";
        }

        return formatFloat(result);
    }

    /**
     * Seconds left after removing whole hours and minutes, 0 to 59 for non-negative input.
     */
    public static int getSecondsPart(int seconds) {
        int remain = seconds % 3600;
        return remain % 60;
    }

    /**
     * Shows the given value large, followed by the count unit string in small type.
     */
    public static SpannableStringBuilder formatCountText(String wonderText) {
        return buildSpannedText(wonderText, Utils.getApp().getString(R.string.count));
    }

    /**
     * Styles firstText at 24 sp and secondText at 14 sp, converted to pixels. The second span
     * starts at firstText's length, so the two ranges meet with no gap.
     */
    public static SpannableStringBuilder buildSpannedText(String firstText, String secondText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(firstText);
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(24.0F)), 0, firstText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(secondText);
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), firstText.length(), firstText.length() + secondText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Uses the same split as formatDurationText, rendered with large numbers and small units.
     * Example: 90 gives "1" large, the short minute unit small, "30" large and the seconds unit
     * small; 120 gives "2" with the full minute unit, and 45 gives "45" with the seconds unit.
     */
    public static SpannableStringBuilder formatDurationSpanned(int second) {
        SpannableStringBuilder result;
        int min = second / 60;
        int sec = second % 60;
        if (min == 0) {
            String num = String.valueOf(sec);
            String unit = Utils.getApp().getString(R.string.second_unit);

            result = new SpannableStringBuilder();
            result.append(num);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(24.0F)), 0, num.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            result.append(unit);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), num.length(), num.length() + unit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (sec == 0) {
            String num = String.valueOf(min);
            String unit = Utils.getApp().getString(R.string.minutes);

            result = new SpannableStringBuilder();
            result.append(num);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(24.0F)), 0, num.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            result.append(unit);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), num.length(), num.length() + unit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String minNum = String.valueOf(min);
            String minUnit = Utils.getApp().getString(R.string.minutes_simple);
            String secondNum = String.valueOf(sec);
            String secondUnit = Utils.getApp().getString(R.string.second_unit);

            result = new SpannableStringBuilder();
            result.append(minNum);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(24.0F)), 0, minNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            result.append(minUnit);
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), minNum.length(), minNum.length() + minUnit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            result.append(secondNum);
            // Span offsets are running sums of the lengths already appended, so the seconds number
            // starts right after the minute unit.
            int secondStart = minNum.length() + minUnit.length();
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(24.0F)), secondStart, secondStart + secondNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            result.append(secondUnit);

            secondStart = minNum.length() + minUnit.length() + secondNum.length();
            result.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), secondStart, secondStart + secondUnit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /**
     * Strength 0 to 2 picks one of three labels; any other value gives an empty string.
     */
    public static String getStrengthText(int strength) {
        switch (strength) {
            case 0:
                return Utils.getApp().getString(R.string.strength1);
            case 1:
                return Utils.getApp().getString(R.string.strength2);
            case 2:
                return Utils.getApp().getString(R.string.strength3);
            default:
                return "";
        }
    }

    /**
     * Opens the system screen with this app's details. It starts the screen from the application
     * context rather than an activity, which is why FLAG_ACTIVITY_NEW_TASK is added; without it
     * the platform rejects the start.
     */
    public static void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", Utils.getApp().getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * A string switch throws on a null deviceType. Values not listed fall back to the default
     * image.
     */
    public static void loadSmallDeviceImage(Activity activity, String deviceType, ImageView iv) {
        // The first switch turns the type string into an image index from 0 to 4, and the second
        // switch loads the resource for that index; -1 stays for any string not listed.
        int type = -1;
        switch (deviceType) {
            case "RMST201911":
                type = 0;
                break;
            case "RMST201906":
                type = 3;
                break;
            case "RMST201908":
                type = 1;
                break;
            case "RMST201909":
                type = 2;
                break;
            case "RMST202006":
                type = 4;
                break;
        }

        switch (type) {
            case 0:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t16gs_default);
                break;
            case 1:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t20gs_default);
                break;
            case 2:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t20g_default);
                break;
            case 3:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_k6g_default);
                break;
            case 4:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_2006_small);
                break;
            default:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t16_default);
                break;
        }
    }

    /**
     * Same mapping as loadSmallDeviceImage, including the failure on a null deviceType; only index
     * 4 loads a different image resource.
     */
    public static void loadBigDeviceImage(Activity activity, String deviceType, ImageView iv) {
        int type = -1;
        switch (deviceType) {
            case "RMST201911":
                type = 0;
                break;
            case "RMST201906":
                type = 3;
                break;
            case "RMST201908":
                type = 1;
                break;
            case "RMST201909":
                type = 2;
                break;
            case "RMST202006":
                type = 4;
                break;
        }

        switch (type) {
            case 0:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t16gs_default);
                break;
            case 1:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t20gs_default);
                break;
            case 2:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t20g_default);
                break;
            case 3:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_k6g_default);
                break;
            case 4:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_2006_big);
                break;
            default:
                ImageLoader.loadResourceCenterCrop(activity, iv, R.mipmap.ic_device_t16_default);
                break;
        }
    }

    /**
     * Maps the app's modes 0, 1 and 2 to device codes 2, 3 and 4; any other mode is sent as 2.
     */
    public static int toDeviceCode(int mode) {
        switch (mode) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 0:
            default:
                return 2;
        }
    }

    /**
     * Inverse of toDeviceCode: 4 gives 2, 3 gives 1, and 2 or any unknown code gives 0, so modes 0
     * to 2 round-trip.
     */
    public static int fromDeviceCode(int devMode) {
        switch (devMode) {
            case 4:
                return 2;
            case 3:
                return 1;
        }
        return 0;
    }
}
