/*
 * Carries one display row of a store's new-goods list, set in full by the constructor and read
 * through getters afterwards. Each row keeps its own date and time strings and a separate
 * createTime, so rows grouped under one heading repeat that data.
 */
package com.nordaro.hljapp.customer.bean;

/**
 * One row of a store's new goods list; showTitle marks the first product of a day.
 */
public class CustermStoreUpnewGoodsBean {

    private String date;
    private String time;
    private String popPicture;
    private String productName;
    private double unitPrice;
    private boolean showTitle;
    /**
     * createTime is stored next to date and time; the constructor takes all three as given and
     * derives none from the others.
     */
    private String createTime;
    private int buyTotalCount;
    private double listPrice;
    private String productId;
    private int quanTity;

    /**
     * unitPrice and listPrice are both doubles, and buyTotalCount and quanTity are both ints.
     * Passing either pair in swapped order compiles and silently stores the values in the wrong
     * fields.
     */
    public CustermStoreUpnewGoodsBean(String date, String time, String popPicture, String productName, double unitPrice, boolean showTitle, String createTime, int buyTotalCount, double listPrice, String productId, int quanTity) {
        this.date = date;
        this.time = time;
        this.popPicture = popPicture;
        this.productName = productName;
        this.unitPrice = unitPrice;
        this.showTitle = showTitle;
        this.createTime = createTime;
        this.buyTotalCount = buyTotalCount;
        this.listPrice = listPrice;
        this.productId = productId;
        this.quanTity = quanTity;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPopPicture() {
        return popPicture;
    }

    public String getProductName() {
        return productName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getProductId() {
        return productId;
    }
}
