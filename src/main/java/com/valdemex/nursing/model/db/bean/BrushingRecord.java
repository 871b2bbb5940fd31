/*
 * Holds one brushing session as a database entity, Parcelable so it can be passed between Android
 * components. Its natural ordering is newest first by CompletionTime, so sorting a list of records
 * shows the latest session at the top. The parcel writer and the Parcel constructor must keep the
 * same field order, which differs from the order of declaration.
 */
package com.valdemex.nursing.model.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 刷牙记录实体对象
 */
@SuppressWarnings("all")
public class BrushingRecord implements Parcelable, Comparable<BrushingRecord> {
    /**
     * 主键 ID
     */
    private Long id;
    /**
     * 设备 ID
     */
    private String DeviceId;
    /**
     * 刷牙设备的 MAC 地址
     */
    private String DeviceMac;
    /**
     * 刷牙日期
     */
    private String Date;
    /**
     * 刷牙时长
     */
    private int BrushingTime;
    /**
     * 高压次数
     */
    private int HighPressureNum;
    /**
     * 压力强度
     */
    private int Strength;
    /**
     * 刷牙时长偏好设置
     */
    private int SettingTime;
    /**
     * 刷牙开始区域
     */
    private int StartArea;
    /**
     * 刷牙模式
     */
    private int BrushingMode;
    /**
     * 0：离线数据 1：在线数据 默认是 0
     */
    private int IsOnline = 0;
    /**
     * 完成刷牙的时间戳
     */
    private long CompletionTime;

    /**
     * Sets only mode, completion time, brushing time and setting time; id stays null, strings stay
     * null, the other ints stay 0, and IsOnline keeps its default 0.
     */
    public BrushingRecord(int brushingMode, long completionTime, int realBrushingTime, int settingTime) {
        this.BrushingMode = brushingMode;
        this.CompletionTime = completionTime;
        this.BrushingTime = realBrushingTime;
        this.SettingTime = settingTime;

    }

    public int getBrushingMode() {
        return this.BrushingMode;
    }

    public int getBrushingTime() {
        return this.BrushingTime;
    }

    public long getCompletionTime() {
        return this.CompletionTime;
    }

    public String getDate() {
        return this.Date;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public String getDeviceMac() {
        return this.DeviceMac;
    }

    public int getHighPressureNum() {
        return this.HighPressureNum;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsOnline() {
        return this.IsOnline;
    }

    /**
     * The getter rewrites the field itself, so once called, toString and writeToParcel also report
     * 120 instead of 65535; before any call they still carry 65535.
     */
    public int getSettingTime() {
        //65535 为无效值，改为 120
        if (SettingTime == 65535) {
            SettingTime = 120;
        }
        return this.SettingTime;
    }

    public int getStartArea() {
        return this.StartArea;
    }

    public int getStrength() {
        return this.Strength;
    }

    /**
     * Only the value 1 counts as online; 0 and any other value read as offline.
     */
    public boolean isOnline() {
        return IsOnline == 1;
    }

    public void setBrushingMode(int brushingMode) {
        this.BrushingMode = brushingMode;
    }

    public void setBrushingTime(int brushingTime) {
        this.BrushingTime = brushingTime;
    }

    public void setCompletionTime(long completionTime) {
        this.CompletionTime = completionTime;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.DeviceMac = deviceMac;
    }

    public void setHighPressureNum(int highPressureNum) {
        this.HighPressureNum = highPressureNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsOnline(int isOnline) {
        this.IsOnline = isOnline;
    }

    public void setSettingTime(int settingTime) {
        this.SettingTime = settingTime;
    }

    public void setStartArea(int startArea) {
        this.StartArea = startArea;
    }

    public void setStrength(int strength) {
        this.Strength = strength;
    }

    @Override
    public String toString() {
        return "BrushingRecord{" +
                "id=" + id +
                ", DeviceId='" + DeviceId + '\'' +
                ", DeviceMac='" + DeviceMac + '\'' +
                ", Date='" + Date + '\'' +
                ", BrushingTime=" + BrushingTime +
                ", HighPressureNum=" + HighPressureNum +
                ", Strength=" + Strength +
                ", SettingTime=" + SettingTime +
                ", StartArea=" + StartArea +
                ", BrushingMode=" + BrushingMode +
                ", IsOnline=" + IsOnline +
                ", CompletionTime=" + CompletionTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the boxed Long along with a type marker, so a null id survives the
        // round trip as null instead of failing like writeLong would.
        dest.writeValue(this.id);
        dest.writeString(this.DeviceId);
        dest.writeString(this.DeviceMac);
        dest.writeLong(this.CompletionTime);
        dest.writeInt(this.BrushingTime);
        dest.writeInt(this.HighPressureNum);
        dest.writeInt(this.Strength);
        dest.writeInt(this.SettingTime);
        dest.writeInt(this.StartArea);
        dest.writeInt(this.BrushingMode);
        dest.writeInt(this.IsOnline);
        // Date is written last although it is declared before the ints; the Parcel constructor
        // reads it last as well, and both must change together.
        dest.writeString(this.Date);
    }

    /**
     * Android finds this CREATOR by name to rebuild records from a Parcel, including arrays of
     * them.
     */
    public static final Creator<BrushingRecord> CREATOR = new Creator<BrushingRecord>() {
        @Override
        public BrushingRecord createFromParcel(Parcel source) {
            return new BrushingRecord(source);
        }

        @Override
        public BrushingRecord[] newArray(int size) {
            return new BrushingRecord[size];
        }
    };

    @Override
    public int compareTo(BrushingRecord o) {
        // The arguments are swapped so larger timestamps sort first: with completion times 100 and
        // 200, Collections.sort puts the 200 record before the 100 record.
        return Long.compare(o.getCompletionTime(), getCompletionTime());
    }

    protected BrushingRecord(Parcel in) {
        // readValue returns the boxed Long written by writeValue, or null when the id was null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.DeviceId = in.readString();
        this.DeviceMac = in.readString();
        this.CompletionTime = in.readLong();
        this.BrushingTime = in.readInt();
        this.HighPressureNum = in.readInt();
        this.Strength = in.readInt();
        this.SettingTime = in.readInt();
        this.StartArea = in.readInt();
        this.BrushingMode = in.readInt();
        this.IsOnline = in.readInt();
        this.Date = in.readString();
    }

    /**
     * Sets every stored field directly, including a SettingTime of 65535, which is only replaced
     * once getSettingTime is called.
     */
    public BrushingRecord(Long id, String DeviceId, String DeviceMac, String Date, int BrushingTime,
            int HighPressureNum, int Strength, int SettingTime, int StartArea, int BrushingMode,
            int IsOnline, long CompletionTime) {
        this.id = id;
        this.DeviceId = DeviceId;
        this.DeviceMac = DeviceMac;
        this.Date = Date;
        this.BrushingTime = BrushingTime;
        this.HighPressureNum = HighPressureNum;
        this.Strength = Strength;
        this.SettingTime = SettingTime;
        this.StartArea = StartArea;
        this.BrushingMode = BrushingMode;
        this.IsOnline = IsOnline;
        this.CompletionTime = CompletionTime;
    }

    /**
     * Leaves every field at its default, so the getters return null, 0 or IsOnline 0 until the
     * setters run.
     */
    public BrushingRecord() {
    }
}
