/*
 * Holds app-wide in-memory state in one lazily created instance: the current user, the tooth-brush
 * settings, device maps keyed by MAC, the selected index label, and option lists built from string
 * resources. The user is loaded from ObjectStore's preferences on first access and replaced
 * through setUser. The devices cache is filled by addDevice and addDevices, or from
 * SessionHelper's database session when findDeviceByMac misses. Static builders create empty
 * records keyed by weekday and the chart rows for week or month views. For those rows, type "1"
 * gives eight charts and type "2" gives three.
 */
package com.valdemex.nursing.data;

import android.text.TextUtils;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.BrushingHabit;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.bean.WeekRecord;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.util.DateUtils;
import com.dornemex.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppState {

    /**
     * Private so that the holder below creates the only instance.
     */
    private AppState() {

    }

    /**
     * The holder idiom makes the JVM run the holder's class initializer on the first call only, so
     * the instance, and the resource reads in its field initializers, are created lazily and
     * exactly once.
     */
    public static AppState getInstance() {
        return AppStateHolder.INSTANCE;
    }

    private static class AppStateHolder {
        public static final AppState INSTANCE = new AppState();
    }

    private UserBean user;

    private ToothSettingInfo toothSetting;

    /**
     * Kept apart from devices; in this class it is only handed out by its getter, and the caller
     * fills it.
     */
    private Map<String, DeviceInfo> bondedDevices = new HashMap<>();

    /**
     * setSelectedLabel clears the map before each put, so writes through that method leave exactly
     * one entry.
     */
    private Map<Integer, String> indexLabels = new HashMap<>();

    /**
     * Five habits, each pairing an icon with a resource label, with the "none" choice first. The
     * labels are resolved once, when the instance is created.
     */
    private BrushingHabit[] brushingHabits = {
            new BrushingHabit(R.mipmap.state_wu, Utils.getApp().getString(R.string.none)),
            new BrushingHabit(R.mipmap.state_chouyan, Utils.getApp().getString(R.string.smoking)),
            new BrushingHabit(R.mipmap.state_hecha, Utils.getApp().getString(R.string.drink_tea)),
            new BrushingHabit(R.mipmap.state_hongjiu, Utils.getApp().getString(R.string.red_wine)),
            new BrushingHabit(R.mipmap.state_kafei, Utils.getApp().getString(R.string.coffee)),
    };

    /**
     * Cache keyed by getDeviceMac(); a later put with the same MAC replaces the earlier entry.
     */
    private Map<String, DeviceInfo> devices = new HashMap<>();

    private int[] wallpapers = {R.mipmap.ic_wallpaper_01, R.mipmap.ic_wallpaper_02, R.mipmap.ic_wallpaper_03};

    /**
     * Builds a new list on each call, so callers may change it freely. The fixed order is
     * left-down, right-down, right-up, left-top.
     */
    public List<String> getDirectionOptions() {
        List<String> options = new ArrayList<>(4);
        options.add(Utils.getApp().getString(R.string.left_down));
        options.add(Utils.getApp().getString(R.string.right_down));
        options.add(Utils.getApp().getString(R.string.right_up));
        options.add(Utils.getApp().getString(R.string.left_top));
        return options;
    }

    public List<String> getTimeOptions() {
        List<String> options = new ArrayList<>(3);
        options.add(Utils.getApp().getString(R.string.minutes_2));
        options.add(Utils.getApp().getString(R.string.minutes_3));
        options.add(Utils.getApp().getString(R.string.minutes_4));
        return options;
    }

    public List<String> getStrengthOptions() {
        List<String> options = new ArrayList<>(3);
        options.add(Utils.getApp().getString(R.string.strength1));
        options.add(Utils.getApp().getString(R.string.strength2));
        options.add(Utils.getApp().getString(R.string.strength3));
        return options;
    }

    /**
     * week_7_day comes first, then week_1_day through week_6_day. The two record-map builders
     * below use the same order.
     */
    public List<String> getWeekNames() {
        List<String> options = new ArrayList<>(7);
        options.add(Utils.getApp().getString(R.string.week_7_day));
        options.add(Utils.getApp().getString(R.string.week_1_day));
        options.add(Utils.getApp().getString(R.string.week_2_day));
        options.add(Utils.getApp().getString(R.string.week_3_day));
        options.add(Utils.getApp().getString(R.string.week_4_day));
        options.add(Utils.getApp().getString(R.string.week_5_day));
        options.add(Utils.getApp().getString(R.string.week_6_day));
        return options;
    }

    /**
     * LinkedHashMap keeps insertion order, so iteration follows the weekday order of getWeekNames.
     * If two labels resolved to the same text, the later put would replace the earlier one and the
     * map would hold fewer than seven entries.
     */
    public static Map<String, WeekRecord> createWeeklyRecords() {
        Map<String, WeekRecord> weekRecords = new LinkedHashMap<>();
        weekRecords.put(Utils.getApp().getString(R.string.week_7_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_1_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_2_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_3_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_4_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_5_day), new WeekRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_6_day), new WeekRecord());
        return weekRecords;
    }

    public static Map<String, NewBrushingRecord> createDailyBrushingRecords() {
        Map<String, NewBrushingRecord> weekRecords = new LinkedHashMap<>();
        weekRecords.put(Utils.getApp().getString(R.string.week_7_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_1_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_2_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_3_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_4_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_5_day), new NewBrushingRecord());
        weekRecords.put(Utils.getApp().getString(R.string.week_6_day), new NewBrushingRecord());
        return weekRecords;
    }

    /**
     * Takes year and month from date and builds seven empty records in weekday order. One list
     * instance is shared by every ChartData returned, with true as the first constructor argument.
     * Type "1" yields eight rows with indexes 0 to 7, type "2" yields three with indexes 0 to 2,
     * any other type yields an empty list, and a null type throws NullPointerException.
     */
    public static List<ChartData> buildWeekItems(Date date, String type) {
        int year = com.dornemex.base.date.DateUtils.getYear(date);
        int month = com.dornemex.base.date.DateUtils.getMonth(date);
        Map<String, NewBrushingRecord> map = createDailyBrushingRecords();
        List<NewBrushingRecord> list = new ArrayList<>();
        // Copies the map's values in insertion order, so position 0 holds the week_7_day record.
        for (String key : map.keySet()) {
            NewBrushingRecord e = map.get(key);
            list.add(e);
        }
        List<ChartData> items = new ArrayList<>();
        if (type.equals("1")) {
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.brushing_count), 0));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.brushing_duration2), 1));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.brushing_score3), 2));
            // The overpressure title gets the brush label appended in parentheses, which tells it
            // apart from row 7, where the wash label is appended instead.
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.new_overpressure) + "(" + Utils.getApp().getString(R.string.brush) + ")", 3));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.washing_count), 4));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.washing_duration), 5));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.washing_score), 6));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.new_overpressure) + "(" + Utils.getApp().getString(R.string.wash) + ")", 7));
        } else if (type.equals("2")) {
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.punching_count), 0));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.punch_time), 1));
            items.add(new ChartData(true, year, month, list, Utils.getApp().getString(R.string.punch_score), 2));
        }
        return items;
    }

    /**
     * Creates one empty record per x-axis entry that DateUtils returns for the month, formatted
     * with "dd". Because entries are keyed by getData(), repeated labels collapse into one record.
     * The rows match buildWeekItems except that false is passed as the first argument.
     */
    public static List<ChartData> buildMonthItems(int year, int month, String type) {
        List<MonthXAxisData> xData = DateUtils.getMonthAxisData("dd", year, month);
        Map<String, NewBrushingRecord> brushingRecords = new LinkedHashMap<>();
        for (MonthXAxisData e : xData) {
            brushingRecords.put(e.getData(), new NewBrushingRecord());
        }
        List<NewBrushingRecord> list = new ArrayList<>();
        for (String key : brushingRecords.keySet()) {
            NewBrushingRecord e = brushingRecords.get(key);
            list.add(e);
        }
        List<ChartData> items = new ArrayList<>();
        if (type.equals("1")) {
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.brushing_count), 0));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.brushing_duration2), 1));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.brushing_score3), 2));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.new_overpressure) + "(" + Utils.getApp().getString(R.string.brush) + ")", 3));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.washing_count), 4));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.washing_duration), 5));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.washing_score), 6));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.new_overpressure) + "(" + Utils.getApp().getString(R.string.wash) + ")", 7));
        } else if (type.equals("2")) {
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.punching_count), 0));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.punch_time), 1));
            items.add(new ChartData(false, year, month, list, Utils.getApp().getString(R.string.punch_score), 2));
        }
        return items;
    }

    public int[] getWallpapers() {
        return wallpapers;
    }

    public Map<String, DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * ObjectStore.getUser never returns null, because it falls back to a new UserBean. After this
     * first load the field stays non-null until setUser(null), and the next call then reloads from
     * preferences.
     */
    public UserBean getUser() {
        if (user == null) {
            user = new ObjectStore(Utils.getApp()).getUser();
        }
        return user;
    }

    public BrushingHabit[] getBrushingHabits() {
        return brushingHabits;
    }

    public Map<String, DeviceInfo> getBondedDevices() {
        return bondedDevices;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * A null argument is ignored, so once set, the settings can be replaced but never cleared.
     */
    public void setToothSetting(ToothSettingInfo toothSetting) {
        if (toothSetting != null) {
            this.toothSetting = toothSetting;
        }
    }

    /**
     * Creates default settings when none have been set, so callers always get an object.
     */
    public ToothSettingInfo getToothSetting() {
        if (toothSetting == null) {
            toothSetting = new ToothSettingInfo();
        }
        return toothSetting;
    }

    public Map<Integer, String> getIndexLabels() {
        return indexLabels;
    }

    /**
     * A null deviceInfo throws NullPointerException. An existing entry with the same MAC is
     * replaced.
     */
    public void addDevice(DeviceInfo deviceInfo) {
        devices.put(deviceInfo.getDeviceMac(), deviceInfo);
    }

    /**
     * A cache hit returns at once. On a miss, the method loads every stored device, caches each
     * one, and returns the one whose MAC matches. If several share that MAC, the last match wins.
     * If none matches, it returns null and the next call queries the database again.
     */
    public DeviceInfo findDeviceByMac(String mac) {
        DeviceInfo device = devices.get(mac);
        if (device == null) {
            // Not cached: load all stored devices, caching each while searching
            List<DeviceInfo> deviceInfos = SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class);
            for (DeviceInfo info : deviceInfos) {
                if (info.getDeviceMac().equals(mac)) {
                    device = info;
                }
                addDevice(info);
            }
        }
        return device;
    }

    public void addDevices(List<DeviceInfo> deviceInfos) {
        for (DeviceInfo info : deviceInfos) {
            devices.put(info.getDeviceMac(), info);
        }
    }

    /**
     * Also stores the loaded user in the field. The phone number is preferred, and the email is
     * used only when the phone is null or empty.
     */
    public String getAccountName() {
        user = getUser();
        if (user != null) {
            return TextUtils.isEmpty(user.getPhone()) ? user.getEmail() : user.getPhone();
        }
        return "";
    }

    /**
     * Replaces any earlier selection instead of adding to it.
     */
    public void setSelectedLabel(Integer index, String label) {
        indexLabels.clear();
        indexLabels.put(index, label);
    }
}
