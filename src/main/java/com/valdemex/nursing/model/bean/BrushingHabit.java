package com.valdemex.nursing.model.bean;

/**
 * A selectable habit: its picture, its label and whether it is checked.
 */
public class BrushingHabit {

    private int resId;
    private String text;
    private boolean checked;

    public BrushingHabit(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
