package com.valdemex.nursing.model.bean;

import java.io.Serializable;

/**
 * Carries one advert record as plain strings, including picture and link fields, with getters and
 * setters and no logic. Because it is Serializable, it can be written through Java object
 * serialization.
 */
public class AdvertBean implements Serializable {

    /**
     * Field names start with capitals, and every time value stays a raw string. Nothing here
     * parses, compares or checks StartTime, EndTime or Time, so callers must interpret their
     * format.
     */
    private String EndTime;
    private String Memo;
    private String OnlyId;
    private String Pic;
    private String StartTime;
    private String Text;
    private String Time;
    private String Url;

    public String getEndTime() {
        return EndTime;
    }

    public String getMemo() {
        return Memo;
    }

    public String getOnlyId() {
        return OnlyId;
    }

    public String getPic() {
        return Pic;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getText() {
        return Text;
    }

    public String getTime() {
        return Time;
    }

    public String getUrl() {
        return Url;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public void setOnlyId(String OnlyId) {
        this.OnlyId = OnlyId;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
