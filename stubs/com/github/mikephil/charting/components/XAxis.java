// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels come from the value formatter given each x position. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
}
