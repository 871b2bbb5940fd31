/*
 * Mutable holder pairing a ProductInfoBean with a text payload, a text existence flag and an int
 * score, through plain getters and setters; unlike BelongStatusBean, isExist here is a String.
 */
package com.valdemex.nursing.model.bean;

import com.valdemex.nursing.model.db.bean.ProductInfoBean;

public class ProductListBean {
    private String data;
    private String isExist;
    private ProductInfoBean product;
    private int score;

    public String getData() {
        return data;
    }

    public String getIsExist() {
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

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public void setProduct(ProductInfoBean product) {
        this.product = product;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
