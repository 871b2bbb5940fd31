/*
 * Links a device MAC address and device name to two image strings, a big one and a small one. It
 * is a plain holder with no logic: unset fields stay null, and nothing checks the address format.
 */
package com.valdemex.nursing.model.bean;

public class MacImage {

    private String BigImg;
    private String DeviceName;
    private String macAddress;
    private String SmallImg;

    public String getBigImg() {
        return BigImg;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSmallImg() {
        return SmallImg;
    }

    public void setBigImg(String BigImg) {
        this.BigImg = BigImg;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSmallImg(String SmallImg) {
        this.SmallImg = SmallImg;
    }
}
