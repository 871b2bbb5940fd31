// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

/** A vertical axis, drawn at the left or the right of the chart. */
public class YAxis extends AxisBase {
}
