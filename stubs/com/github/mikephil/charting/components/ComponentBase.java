// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of the chart's parts: shown or not, text colour and size (dp), offsets (dp). */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextSize(float sizeDp) { textSize = sizeDp; }
    public float getTextSize() { return textSize; }
    public void setXOffset(float offsetDp) { xOffset = offsetDp; }
    public float getXOffset() { return xOffset; }
    public void setYOffset(float offsetDp) { yOffset = offsetDp; }
    public float getYOffset() { return yOffset; }
}
