// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

/** The chart's description text; this project only switches it off. */
public class Description extends ComponentBase {
}
