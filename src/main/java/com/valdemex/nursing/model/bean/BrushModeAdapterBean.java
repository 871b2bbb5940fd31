/*
 * Bundles a BrushModeBean with an int image resource value so both travel as one item; it has no
 * logic beyond its accessors.
 */
package com.valdemex.nursing.model.bean;

public class BrushModeAdapterBean {
    private BrushModeBean brushModeBean;
    private int imgResource;

    public BrushModeBean getBrushModeBean() {
        return brushModeBean;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setBrushModeBean(BrushModeBean brushModeBean) {
        this.brushModeBean = brushModeBean;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }
}
