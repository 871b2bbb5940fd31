/*
 * Mutable holder pairing a ProductInfoBean with a text payload, an int existence flag and an int
 * score; it has only plain getters and setters, with no checks or conversion.
 */
package com.valdemex.nursing.model.bean;

import com.valdemex.nursing.model.db.bean.ProductInfoBean;

public class BelongStatusBean {
    private String data;
    /**
     * Held as an int here, while ProductListBean keeps isExist as a String, so passing values
     * between the two needs a conversion.
     */
    private int isExist;
    private ProductInfoBean product;
    private int score;

    public String getData() {
        return data;
    }

    public int getIsExist() {
        return isExist;
    }

    public ProductInfoBean getProduct() {
        return product;
    }

    public int getScore() {
        return score;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
