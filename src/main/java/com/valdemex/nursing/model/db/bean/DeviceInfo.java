/*
 * Holds one bound device: identity, owning user, image links, feature switches stored as ints,
 * battery, current mode and the list of DeviceModel presets, and is Parcelable for passing between
 * components. The transient fields at the end (isTest, firmwareBean, useTime, status,
 * RecordTotalCount) hold runtime state that is neither written to nor read from the parcel.
 * getBrushingDuration finds the preset whose Mode equals NowDeviceMode and returns its duration.
 * For modes 0x10 and 0x12, getPauseTime and getRealUseTime read useTime as 600-second blocks, each
 * followed by one pause second, and split those pause seconds out.
 */
package com.valdemex.nursing.model.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bean.FirmwareBean;

import java.util.List;

/**
 * 设备信息记录实体对象
 */
@SuppressWarnings("all")
public class DeviceInfo implements Parcelable {

    /**
     * 设备ID
     */
    private String DeviceId;

    /**
     * 绑定用户ID
     */
    private String UserId;

    /**
     * 设备类型
     */
    private String DeviceType;
    /**
     * 设备简略图
     */
    private String ViewImg;
    /**
     * 设备大图
     */
    private String BigImg;

    /**
     * 设备昵称
     */
    private String DeviceName;
    /**
     * 之前的设备昵称
     */
    private String OldDeviceName;

    /**
     * 设备蓝牙 MAC 地址
     */
    private String DeviceMac;

    /**
     * 设备版本号
     */
    private String Version;
    /**
     * 是否开启引导刷牙
     */
    private int isBrushingGuide;
    /**
     * 是否开启提醒分区
     */
    private int isPartitionReminder;
    /**
     * 是否开启自动关机
     */
    private int isAutomaticShutdown;
    /**
     * 是否开启防喷溅
     */
    private int isPreventSplashing;
    /**
     * 是否开启镜像
     */
    private int isMirror;
    /**
     * 是否开启语音提醒
     */
    private int isVoiceGuidance;
    /**
     * 刷牙位置
     */
    private int BrushingArea;
    /**
     * 剩余时间
     */
    private String RemainTime;
    /**
     * 电量
     */
    private int Battery;

    /**
     * 绑定状态
     */
    private int BindingState;

    /**
     * 当前刷牙模式
     */
    private int NowDeviceMode;

    /**
     * 上次刷牙分数
     */
    private int LastBrushingScore;
    /**
     * 牙齿信息状态
     */
    private int TeethInfoState;

    private int VersionKg;

    /**
     * getBrushingDuration iterates this list directly, so it must be set before that call; the
     * parcel may also restore it as null.
     */
    private List<DeviceModel> deviceModes;

    public int getBattery() {
        return this.Battery;
    }

    public String getBigImg() {
        return this.BigImg;
    }

    public int getBindingState() {
        return this.BindingState;
    }

    public int getBrushingArea() {
        return this.BrushingArea;
    }


    /**
     * @return 当前模式对应的具体时间
     */
    public int getBrushingDuration() {
        // Scans in list order and returns the first preset whose Mode equals NowDeviceMode: with
        // presets {mode 1: 120, mode 2: 180} and NowDeviceMode 2 the result is 180; with no match
        // it is 0.
        for (DeviceModel mode : deviceModes) {
            if (NowDeviceMode == mode.getMode()) {
                return mode.getDuration();
            }
        }
        return 0;
    }

    public int getBrushingDurationIndex() {
        // Integer division drops the remaining seconds: 150 becomes 2 and 59 becomes 0 before the
        // minute count goes to BrushingUtils.fromDeviceCode.
        int minute = getBrushingDuration() / 60;
        return BrushingUtils.fromDeviceCode(minute);
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public String getDeviceMac() {
        return this.DeviceMac;
    }

    public List<DeviceModel> getDeviceModes() {
        return deviceModes;
    }

    public String getDeviceName() {
        return this.DeviceName;
    }

    public String getDeviceType() {
        return this.DeviceType;
    }

    /**
     * firmwareBean is transient, so it is null after the object is rebuilt from a parcel.
     */
    public FirmwareBean getFirmwareBean() {
        return firmwareBean;
    }

    public int getIsAutomaticShutdown() {
        return this.isAutomaticShutdown;
    }

    public int getIsBrushingGuide() {
        return this.isBrushingGuide;
    }

    public int getIsMirror() {
        return this.isMirror;
    }

    public int getIsPartitionReminder() {
        return this.isPartitionReminder;
    }

    public int getIsPreventSplashing() {
        return this.isPreventSplashing;
    }

    public boolean getIsTest() {
        return this.isTest;
    }

    public int getIsVoiceGuidance() {
        return this.isVoiceGuidance;
    }

    public int getLastBrushingScore() {
        return this.LastBrushingScore;
    }


    public int getNowDeviceMode() {
        return NowDeviceMode;
    }

    public String getOldDeviceName() {
        return this.OldDeviceName;
    }


    /**
     * 计算停顿时间
     *
     * @return 0 或 1
     */
    public int getPauseTime() {
        // Yields 1 exactly when useTime is a positive multiple of 601 (601, 1202, 1803, ...) and 0
        // otherwise. For 1202: 1202 - 600 = 602 is not 0 or 1, so 601 is subtracted to leave 601;
        // then 601 - 600 = 1 returns 1. For 700: 100 fails the test, 99 is below 600, so the loop
        // ends with 0.
        if (NowDeviceMode == 0x10 || NowDeviceMode == 0x12) {
            int temp = 0;
            int tempUseTime = useTime;
            // Under 600 seconds no full block has elapsed, so there can be no pause second yet.
            if (tempUseTime < 10 * 60) {//未到10分钟
                return 0;
            }
            // 将时间依次减去 601（600 秒加 1 秒停顿），差值在 0 到 1 之间即为停顿时间
            while (tempUseTime >= 600) {
                int last = tempUseTime - 600;
                if (last <= 1 && last >= 0) {//当差值在 0 到 1 之间时
                    temp = last;
                    break;
                }
                tempUseTime -= 601;
            }
            return temp;
        } else {
            // Modes other than 0x10 and 0x12 have no pause seconds.
            return 0;
        }
    }

    /**
     * 计算去掉停顿后的实际使用时间
     *
     * @return 实际使用时间
     */
    public int getRealUseTime() {
        // Subtracts one pause second for every 600-second block that was followed by one. For
        // 1300: 1300 - 600 = 700, so temp2 becomes 600 and the remainder 699; 699 - 600 = 99, so
        // temp2 becomes 1200 and the remainder 98; the result is 1298. For 601 the difference is
        // 1, so the device is sitting in the pause and the result is 600.
        if (NowDeviceMode == 0x10 || NowDeviceMode == 0x12) {
            //设备返回的1，是指 当前处于 暂停时间 1秒的位置，此时计算 应该是减去一秒继续
            if (useTime < 10 * 60) {//未到10分钟
                return useTime;
            }
            int temp2 = 0;
            int tempUseTime = useTime;
            // Uses > where getPauseTime uses >=; at exactly 600 both agree, giving a real time of
            // 600 and a pause of 0.
            while (tempUseTime > 600) {
                int last = tempUseTime - 600;
                if (last <= 1 && last >= 0) {//当差值在 0 到 1 之间时
                    return temp2 + 600;
                }
                temp2 += 600;
                tempUseTime -= 601;
            }
            // Adds the leftover seconds of the current, unfinished block to the full blocks
            // already counted.
            return temp2 + tempUseTime;
        } else {
            return useTime;
        }
    }

    /**
     * Returns -1 until setRecordTotalCount is called, and again after the object is rebuilt from a
     * parcel.
     */
    public int getRecordTotalCount() {
        return RecordTotalCount;
    }

    public String getRemainTime() {
        return this.RemainTime;
    }


    public int getStatus() {
        return this.status;
    }

    public int getTeethInfoState() {
        return TeethInfoState;
    }


    public int getUseTime() {
        return this.useTime;
    }

    public String getUserId() {
        return this.UserId;
    }

    public String getVersion() {
        return this.Version;
    }

    public int getVersionKg() {
        return this.VersionKg;
    }

    public String getViewImg() {
        return this.ViewImg;
    }

    /**
     * This and the guide, partition and voice checks need the value to be exactly 1; any other
     * value reads as off.
     */
    public boolean isAutomaticShutdown() {
        return this.isAutomaticShutdown == 1;//是否开启自动关机
    }

    public boolean isBrushingGuide() {
        return this.isBrushingGuide == 1;//是否开启引导刷牙
    }

    /**
     * Here and in isPreventSplashing any nonzero value counts as on, so a value of 2 reads as off
     * above but on here.
     */
    public boolean isMirror() {
        return this.isMirror != 0;//是否开启镜像
    }

    public boolean isPartitionReminder() {
        return this.isPartitionReminder == 1;//是否开启提醒分区
    }

    public boolean isPreventSplashing() {
        return this.isPreventSplashing != 0;//是否开启防喷溅
    }

    public boolean isVoiceGuidance() {
        return this.isVoiceGuidance == 1;//是否开启语音提醒
    }

    public void setBattery(int battery) {
        this.Battery = battery;
    }

    public void setBigImg(String bigImg) {
        this.BigImg = bigImg;
    }

    public void setBindingState(int bindingState) {
        this.BindingState = bindingState;
    }

    public void setBrushingArea(int brushingArea) {
        this.BrushingArea = brushingArea;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.DeviceMac = deviceMac;
    }

    public void setDeviceModes(List<DeviceModel> deviceModes) {
        this.deviceModes = deviceModes;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.DeviceType = deviceType;
    }

    public void setFirmwareBean(FirmwareBean firmwareBean) {
        this.firmwareBean = firmwareBean;
    }

    public void setIsAutomaticShutdown(int isAutomaticShutdown) {
        this.isAutomaticShutdown = isAutomaticShutdown;
    }

    public void setIsBrushingGuide(int isBrushingGuide) {
        this.isBrushingGuide = isBrushingGuide;
    }

    public void setIsMirror(int isMirror) {
        this.isMirror = isMirror;
    }

    public void setIsPartitionReminder(int isPartitionReminder) {
        this.isPartitionReminder = isPartitionReminder;
    }

    public void setIsPreventSplashing(int isPreventSplashing) {
        this.isPreventSplashing = isPreventSplashing;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void setIsVoiceGuidance(int isVoiceGuidance) {
        this.isVoiceGuidance = isVoiceGuidance;
    }

    public void setLastBrushingScore(int lastBrushingScore) {
        this.LastBrushingScore = lastBrushingScore;
    }

    public void setNowDeviceMode(int nowDeviceMode) {
        this.NowDeviceMode = nowDeviceMode;
    }

    public void setOldDeviceName(String oldDeviceName) {
        this.OldDeviceName = oldDeviceName;
    }

    public void setRecordTotalCount(int recordTotalCount) {
        RecordTotalCount = recordTotalCount;
    }

    public void setRemainTime(String remainTime) {
        this.RemainTime = remainTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeethInfoState(int teethInfoState) {
        this.TeethInfoState = teethInfoState;
    }

    /**
     * Does the same as setIsTest but returns this, so it can be chained after a constructor.
     */
    public DeviceInfo setTest(boolean test) {
        isTest = test;
        return this;
    }

    /**
     * @param useTime 刷牙已使用的时间
     */
    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public void setVersionKg(int versionKg) {
        this.VersionKg = versionKg;
    }

    public void setViewImg(String viewImg) {
        this.ViewImg = viewImg;
    }

    /**
     * Includes the transient fields, which the parcel does not carry.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "DeviceId='" + DeviceId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", ViewImg='" + ViewImg + '\'' +
                ", BigImg='" + BigImg + '\'' +
                ", DeviceName='" + DeviceName + '\'' +
                ", OldDeviceName='" + OldDeviceName + '\'' +
                ", DeviceMac='" + DeviceMac + '\'' +
                ", Version='" + Version + '\'' +
                ", isBrushingGuide=" + isBrushingGuide +
                ", isPartitionReminder=" + isPartitionReminder +
                ", isAutomaticShutdown=" + isAutomaticShutdown +
                ", isPreventSplashing=" + isPreventSplashing +
                ", isMirror=" + isMirror +
                ", isVoiceGuidance=" + isVoiceGuidance +
                ", BrushingArea=" + BrushingArea +
                ", RemainTime='" + RemainTime + '\'' +
                ", Battery=" + Battery +
                ", BindingState=" + BindingState +
                ", NowDeviceMode=" + NowDeviceMode +
                ", LastBrushingScore=" + LastBrushingScore +
                ", TeethInfoState=" + TeethInfoState +
                ", VersionKg=" + VersionKg +
                ", deviceModes=" + deviceModes +
                ", isTest=" + isTest +
                ", firmwareBean=" + firmwareBean +
                ", useTime=" + useTime +
                ", status=" + status +
                ", RecordTotalCount=" + RecordTotalCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field; the transient fields
        // are left out, so after a round trip isTest is false, useTime and status are 0,
        // RecordTotalCount is -1 and firmwareBean is null.
        dest.writeString(this.DeviceId);
        dest.writeString(this.UserId);
        dest.writeString(this.DeviceType);
        dest.writeString(this.ViewImg);
        dest.writeString(this.BigImg);
        dest.writeString(this.DeviceName);
        dest.writeString(this.OldDeviceName);
        dest.writeString(this.DeviceMac);
        dest.writeString(this.Version);
        dest.writeInt(this.isBrushingGuide);
        dest.writeInt(this.isPartitionReminder);
        dest.writeInt(this.isAutomaticShutdown);
        dest.writeInt(this.isPreventSplashing);
        dest.writeInt(this.isMirror);
        dest.writeInt(this.isVoiceGuidance);
        dest.writeInt(this.BrushingArea);
        dest.writeString(this.RemainTime);
        dest.writeInt(this.Battery);
        dest.writeInt(this.BindingState);
        dest.writeInt(this.NowDeviceMode);
        dest.writeInt(this.LastBrushingScore);
        dest.writeInt(this.TeethInfoState);
        dest.writeInt(this.VersionKg);
        // Android's writeTypedList accepts a null list, and createTypedArrayList then yields null
        // on the reading side.
        dest.writeTypedList(this.deviceModes);
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    protected DeviceInfo(Parcel in) {
        this.DeviceId = in.readString();
        this.UserId = in.readString();
        this.DeviceType = in.readString();
        this.ViewImg = in.readString();
        this.BigImg = in.readString();
        this.DeviceName = in.readString();
        this.OldDeviceName = in.readString();
        this.DeviceMac = in.readString();
        this.Version = in.readString();
        this.isBrushingGuide = in.readInt();
        this.isPartitionReminder = in.readInt();
        this.isAutomaticShutdown = in.readInt();
        this.isPreventSplashing = in.readInt();
        this.isMirror = in.readInt();
        this.isVoiceGuidance = in.readInt();
        this.BrushingArea = in.readInt();
        this.RemainTime = in.readString();
        this.Battery = in.readInt();
        this.BindingState = in.readInt();
        this.NowDeviceMode = in.readInt();
        this.LastBrushingScore = in.readInt();
        this.TeethInfoState = in.readInt();
        this.VersionKg = in.readInt();
        // Rebuilds each DeviceModel through its CREATOR in the same order they were written.
        this.deviceModes = in.createTypedArrayList(DeviceModel.CREATOR);
    }

    /**
     * Sets every parcelled field; the transient fields keep their initial values.
     */
    public DeviceInfo(String DeviceId, String UserId, String DeviceType, String ViewImg, String BigImg,
                      String DeviceName, String OldDeviceName, String DeviceMac, String Version, int isBrushingGuide,
                      int isPartitionReminder, int isAutomaticShutdown, int isPreventSplashing, int isMirror,
                      int isVoiceGuidance, int BrushingArea, String RemainTime, int Battery, int BindingState, int NowDeviceMode,
                      int LastBrushingScore, int TeethInfoState, int VersionKg, List<DeviceModel> deviceModes) {
        this.DeviceId = DeviceId;
        this.UserId = UserId;
        this.DeviceType = DeviceType;
        this.ViewImg = ViewImg;
        this.BigImg = BigImg;
        this.DeviceName = DeviceName;
        this.OldDeviceName = OldDeviceName;
        this.DeviceMac = DeviceMac;
        this.Version = Version;
        this.isBrushingGuide = isBrushingGuide;
        this.isPartitionReminder = isPartitionReminder;
        this.isAutomaticShutdown = isAutomaticShutdown;
        this.isPreventSplashing = isPreventSplashing;
        this.isMirror = isMirror;
        this.isVoiceGuidance = isVoiceGuidance;
        this.BrushingArea = BrushingArea;
        this.RemainTime = RemainTime;
        this.Battery = Battery;
        this.BindingState = BindingState;
        this.NowDeviceMode = NowDeviceMode;
        this.LastBrushingScore = LastBrushingScore;
        this.TeethInfoState = TeethInfoState;
        this.VersionKg = VersionKg;
        this.deviceModes = deviceModes;
    }

    public DeviceInfo() {
    }

    /**
     * Only the MAC is set; deviceModes stays null until setDeviceModes is called.
     */
    public DeviceInfo(String deviceMac) {
        DeviceMac = deviceMac;
    }

    /**
     * Public and transient, so it is neither parcelled nor restored and always comes back as
     * false.
     */
    public transient boolean isTest = false;
    private transient FirmwareBean firmwareBean;

    /**
     * 已经刷牙的时间
     */
    private transient int useTime;
    /**
     * 设备状态
     */
    private transient int status;
    /**
     * Starts at -1 rather than 0, so a count of zero that was actually set can be told apart from
     * a count that was never set.
     */
    private transient int RecordTotalCount = -1;

}
