/*
 * Stores a date string together with an app version name and code, and reports whether any of them
 * differs from today's date or the running app's version.
 */
package com.valdemex.nursing.model.bean;

import com.dornemex.base.date.DateUtils;
import com.dornemex.utilcode.util.AppUtils;
import com.dornemex.utilcode.util.Utils;

import java.util.Date;

public class HotFixInfo {
    private String date;
    private String versionName;
    private int versionCode;

    public String getDate() {
        return date;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns true if the stored value differs from today formatted as yyyy-MM-dd, from the
     * running version name, or from the version code. A new instance with null fields always
     * returns true, because equals(null) is false.
     */
    public boolean isCheckUpgrade() {
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        String version = AppUtils.getAppVersionName(Utils.getApp());
        int versionCode = AppUtils.getAppVersionCode(Utils.getApp());
        return !date.equals(this.date) || !version.equals(versionName) || !(versionCode == this.versionCode);

    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
