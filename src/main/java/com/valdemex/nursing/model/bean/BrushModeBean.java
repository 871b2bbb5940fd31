/*
 * Serializable brush-mode settings in which mode, revolution and strength are stored as strings
 * but set and read as ints. Each setter converts with String.valueOf, and each getter parses the
 * value back with Integer.parseInt.
 */
package com.valdemex.nursing.model.bean;

import java.io.Serializable;

public class BrushModeBean implements Serializable {
    private String desc;
    private int duration;
    private String mode;
    private String revolution;
    private String strength;

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Has no null guard, so it throws NumberFormatException if mode was never set.
     */
    public int getMode() {
        return Integer.parseInt(mode);
    }

    public int getRevolution() {
        // A revolution that was never set reads as 0 instead of failing in parseInt; getStrength
        // handles a missing strength the same way.
        if (revolution == null) {
            return 0;
        }
        return Integer.parseInt(revolution);
    }

    public int getStrength() {
        if (strength == null) {
            return 0;
        }
        return Integer.parseInt(strength);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMode(int mode) {
        this.mode = String.valueOf(mode);
    }

    public void setRevolution(int revolution) {
        this.revolution = String.valueOf(revolution);
    }

    public void setStrength(int strength) {
        this.strength = String.valueOf(strength);
    }
}
