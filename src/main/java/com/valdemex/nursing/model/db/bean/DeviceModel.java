/*
 * Holds one preset brushing mode of a device: duration, strength, revolution, a mode code and a
 * description. DeviceInfo keeps a list of these and picks the one whose Mode equals its
 * NowDeviceMode to get the brushing duration. It is Parcelable, so the writer and the Parcel
 * constructor must keep the same five-field order.
 */
package com.valdemex.nursing.model.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 刷牙的固定模式，其中记录了不同模式下的刷牙时间，刷牙压力，
 */
@SuppressWarnings("all")
public class DeviceModel implements Parcelable {
    /**
     * 使用时长
     */
    private int Duration;
    private int Strength;
    private int Revolution;
    private int Mode;
    private String Desc;

    public DeviceModel() {

    }

    /**
     * Reads the fields directly, so a Duration of 65535 coming from a parcel is kept as it is,
     * unlike a value passed through setDuration.
     */
    protected DeviceModel(Parcel in) {
        this.Duration = in.readInt();
        this.Strength = in.readInt();
        this.Revolution = in.readInt();
        this.Mode = in.readInt();
        this.Desc = in.readString();
    }

    public String getDesc() {
        return this.Desc;
    }

    public int getDuration() {
        return this.Duration;
    }

    public int getMode() {
        return this.Mode;
    }

    public int getRevolution() {
        return this.Revolution;
    }

    public int getStrength() {
        return this.Strength;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    /**
     * Ignoring 65535 keeps the previous duration, which is 0 on a new instance; BrushingRecord
     * instead turns the same value into 120 for its setting time.
     */
    public void setDuration(int duration) {
        //65535 为无效值，忽略
        if (duration == 65535) {
            return;
        }
        this.Duration = duration;
    }

    public void setMode(int mode) {
        this.Mode = mode;
    }

    public void setRevolution(int revolution) {
        this.Revolution = revolution;
    }

    public void setStrength(int strength) {
        this.Strength = strength;
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "Duration=" + Duration +
                ", Strength=" + Strength +
                ", Revolution=" + Revolution +
                ", Mode=" + Mode +
                ", Desc='" + Desc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must stay in step with the reads in the Parcel constructor.
        dest.writeInt(this.Duration);
        dest.writeInt(this.Strength);
        dest.writeInt(this.Revolution);
        dest.writeInt(this.Mode);
        dest.writeString(this.Desc);
    }

    /**
     * Android looks up this CREATOR by name, and DeviceInfo passes it to createTypedArrayList to
     * rebuild its preset list.
     */
    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel source) {
            return new DeviceModel(source);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
