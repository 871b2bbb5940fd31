/*
 * Holds one product's record as plain string and int fields, with getters and setters that read
 * and write them directly. Two string fields carry JSON: history is parsed into a BrushingHistory
 * by getBrushingHistory, and customData into a list of BrushModeBean by getDeviceModelList and
 * getSelectMode. Each parse runs with Gson on first use and is cached in a transient field. The
 * record can be written to and read back from a Parcel, and writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. The cached parsed values are not
 * parcelled and are rebuilt lazily on the receiving side.
 */
package com.valdemex.nursing.model.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdemex.nursing.model.bean.BrushModeBean;
import com.valdemex.nursing.model.bean.BrushingHistory;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoBean implements Parcelable {
    private String id;
    /**
     * 拥有者Id
     */
    private String userId;
    /**
     * 刷牙历史记录
     */
    private String history;
    /**
     * 机型
     */
    private String type;
    /**
     * 颜色
     */
    private String colorType;
    /**
     * 默认图标
     */
    private String productIcon;
    /**
     * 昵称
     */
    private String name;
    /**
     * mac地址
     */
    private String mac;
    /**
     * 是否为默认保存的数据 0:否 1:是
     */
    private int isDefault;
    /**
     * 剩余时间
     */
    private int remainTime;
    /**
     * 电量
     */
    private int battery;
    /**
     * 清醒时间
     */
    private int awake;
    /**
     * 死区时间
     */
    private int splash;
    /**
     * 版本
     */
    private String version;
    /**
     * 自定义设置，模式列表的JSON
     */
    private String customData;
    /**
     * 设备产生的数据
     */
    private String data;
    /**
     * 是否为自己的产品
     */
    private int isBelong;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * Caches for the parsed history and customData JSON. transient keeps them out of Java
     * serialization and, under Gson's default rules, out of Gson output, and writeToParcel skips
     * them.
     */
    private transient BrushingHistory brushingHistory;
    /**
     * 设备支持的模式
     */
    private transient List<BrushModeBean> deviceModelList;

    public int getAwake() {
        return awake;
    }

    public int getBattery() {
        return battery;
    }

    /**
     * Parses history on the first call and returns the cached object on later calls; setHistory
     * does not clear the cache. If the parse yields null, as Gson does for null input, the next
     * call parses again. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public BrushingHistory getBrushingHistory() {
        if (null == brushingHistory) {
            brushingHistory = new Gson().fromJson(history, BrushingHistory.class);
        }
        return brushingHistory;
    }

    public String getColorType() {
        return colorType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomData() {
        return customData;
    }

    public String getData() {
        return data;
    }

    /**
     * Uses the same lazy pattern as getBrushingHistory, over customData; the TypeToken subclass
     * carries the generic element type, which a plain Class cannot express. The cache is shared
     * with getSelectMode, so whichever runs first does the parse.
     */
    public List<BrushModeBean> getDeviceModelList() {
        if (null == deviceModelList) {
            deviceModelList = new Gson().fromJson(customData, new TypeToken<List<BrushModeBean>>() {
            }.getType());
        }
        return deviceModelList;
    }

    public String getHistory() {
        return history;
    }

    public String getId() {
        return id;
    }

    public int getIsBelong() {
        return isBelong;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public int getRemainTime() {
        return remainTime;
    }

    /**
     * Returns a new list holding only the first mode whose getMode equals mode, or a new empty
     * list when customData gives no list or no mode matches; it never returns null. Example: with
     * modes 1, 2, 2 and mode 2, the result holds just the first entry with mode 2.
     */
    public List<BrushModeBean> getSelectMode(int mode) {
        if (null == deviceModelList) {
            deviceModelList = new Gson().fromJson(customData, new TypeToken<List<BrushModeBean>>() {
            }.getType());
        }
        if (null == deviceModelList) {
            return new ArrayList<>();
        }
        for (BrushModeBean model : deviceModelList) {
            if (model.getMode() == mode) {
                List<BrushModeBean> list = new ArrayList<>();
                list.add(model);
                return list;
            }
        }
        return new ArrayList<>();
    }

    public int getSplash() {
        return splash;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBelong(int isBelong) {
        this.isBelong = isBelong;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setSplash(int splash) {
        this.splash = splash;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads in exactly this
        // sequence. A field that is added or moved must change in both places together, or every
        // later field is read from the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.history);
        dest.writeString(this.type);
        dest.writeString(this.colorType);
        dest.writeString(this.productIcon);
        dest.writeString(this.name);
        dest.writeString(this.mac);
        dest.writeInt(this.isDefault);
        dest.writeInt(this.remainTime);
        dest.writeInt(this.battery);
        dest.writeInt(this.awake);
        dest.writeInt(this.splash);
        dest.writeString(this.version);
        dest.writeString(this.customData);
        dest.writeString(this.data);
        dest.writeInt(this.isBelong);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
        @Override
        public ProductInfoBean createFromParcel(Parcel source) {
            return new ProductInfoBean(source);
        }

        @Override
        public ProductInfoBean[] newArray(int size) {
            return new ProductInfoBean[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; the two caches start null and fill on
     * the first getter call.
     */
    protected ProductInfoBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.history = in.readString();
        this.type = in.readString();
        this.colorType = in.readString();
        this.productIcon = in.readString();
        this.name = in.readString();
        this.mac = in.readString();
        this.isDefault = in.readInt();
        this.remainTime = in.readInt();
        this.battery = in.readInt();
        this.awake = in.readInt();
        this.splash = in.readInt();
        this.version = in.readString();
        this.customData = in.readString();
        this.data = in.readString();
        this.isBelong = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Sets every parcelled field at once; the caches stay null until their getters run.
     */
    public ProductInfoBean(String id, String userId, String history, String type, String colorType, String productIcon, String name,
                           String mac, int isDefault, int remainTime, int battery, int awake, int splash, String version, String customData,
                           String data, int isBelong, String createTime, String updateTime) {
        this.id = id;
        this.userId = userId;
        this.history = history;
        this.type = type;
        this.colorType = colorType;
        this.productIcon = productIcon;
        this.name = name;
        this.mac = mac;
        this.isDefault = isDefault;
        this.remainTime = remainTime;
        this.battery = battery;
        this.awake = awake;
        this.splash = splash;
        this.version = version;
        this.customData = customData;
        this.data = data;
        this.isBelong = isBelong;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves strings null and ints zero; callers fill the fields through setters.
     */
    public ProductInfoBean() {

    }
}
