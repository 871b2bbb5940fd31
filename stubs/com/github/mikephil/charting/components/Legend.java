// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API): written for this project from its callers.
package com.github.mikephil.charting.components;

/** The legend: one coloured form and label per data set (per slice for a pie). */
public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }
    /**
     * The library's alignments also offer CENTER and RIGHT horizontally and CENTER vertically, and
     * its forms include NONE, EMPTY, DEFAULT and LINE; this stub declares fewer constants.
     */
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendVerticalAlignment { TOP, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public LegendOrientation getOrientation() { return orientation; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public boolean isDrawInsideEnabled() { return drawInside; }
    public void setXEntrySpace(float spaceDp) { xEntrySpace = spaceDp; }
    public float getXEntrySpace() { return xEntrySpace; }
    public void setYEntrySpace(float spaceDp) { yEntrySpace = spaceDp; }
    public float getYEntrySpace() { return yEntrySpace; }
}
