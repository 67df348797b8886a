/*
 * Carries one display row of the account detail list, set in full by the constructor and read only
 * after that. date and time are stored on every row, so a row with showTitle set and the rows
 * below it each hold their own copy.
 */
package com.nordaro.hljapp.customer.bean;

/**
 * One row of the account detail list; showTitle marks the first product of an order.
 */
public class CustermMyAccdeBean {

    private String date;
    private String time;
    /**
     * unitprice is kept as text exactly as passed in, so any number formatting has to happen
     * before construction.
     */
    private String unitprice;
    private String productName;
    private String orderId;
    private String productPicture;
    private String productId;
    private boolean showTitle;

    /**
     * There are eight parameters and seven are Strings, so swapping two of them, such as
     * productName and orderId, compiles without error and shows the wrong text.
     */
    public CustermMyAccdeBean(String date, String time, String unitprice, String productName, String orderId, String productPicture, String productId, boolean showTitle) {
        this.date = date;
        this.time = time;
        this.unitprice = unitprice;
        this.productName = productName;
        this.orderId = orderId;
        this.productPicture = productPicture;
        this.productId = productId;
        this.showTitle = showTitle;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public boolean isShowTitle() {
        return showTitle;
    }
}
