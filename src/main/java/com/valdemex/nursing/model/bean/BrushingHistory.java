/*
 * Mutable record of one brushing entry: text fields for average rate, cleanliness, mode and scope,
 * int duration and setting, and a long sec. It has only getters and setters, with no validation or
 * conversion, so each value is stored exactly as passed in.
 */
package com.valdemex.nursing.model.bean;

public class BrushingHistory {
    private String avgRate;
    private String cleanliness;
    private int duration;
    /**
     * Stored as text here, whereas BrushModeBean hands out its mode as an int, so comparing the
     * two needs Integer.parseInt or String.valueOf.
     */
    private String mode;
    private String scope;
    private long sec;
    private int setting;

    public String getAvgRate() {
        return avgRate;
    }

    public String getCleanliness() {
        return cleanliness;
    }

    public int getDuration() {
        return duration;
    }

    public String getMode() {
        return mode;
    }

    public String getScope() {
        return scope;
    }

    public long getSec() {
        return sec;
    }

    public int getSetting() {
        return setting;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    public void setCleanliness(String cleanliness) {
        this.cleanliness = cleanliness;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSec(long sec) {
        this.sec = sec;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }
}
