/*
 * Holds a firmware path and version string and implements Parcelable so it can be written to a
 * Parcel. writeToParcel and the Parcel constructor must use the same field order, Path then
 * Version, or the values come back swapped.
 */
package com.valdemex.nursing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareBean implements Parcelable {

    private String Path;
    private String Version;

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when reading from a
     * Parcel, so it must stay public static final.
     */
    public static final Creator<FirmwareBean> CREATOR = new Creator<FirmwareBean>() {
        @Override
        public FirmwareBean createFromParcel(Parcel source) {
            return new FirmwareBean(source);
        }

        @Override
        public FirmwareBean[] newArray(int size) {
            return new FirmwareBean[size];
        }
    };

    public FirmwareBean() {

    }

    public String getPath() {
        return Path;
    }

    public String getVersion() {
        return Version;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Path);
        dest.writeString(this.Version);
    }

    protected FirmwareBean(Parcel in) {
        this.Path = in.readString();
        this.Version = in.readString();
    }


}
