/*
 * Plain mutable holder for a result made of flag, msg, an untyped info2 and a list of InfoBean
 * product entries. Each entry combines String identifiers and text, int counts and several double
 * price fields, while listPrice and unitPrice are kept as Strings. Accessors read or overwrite one
 * field with no checks, conversion or copying, so unset numbers stay 0 or 0.0 and unset references
 * stay null.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyShopAllChildBean {

    private int flag;
    private String msg;
    private Object info2;
    /**
     * Returned by reference from getInfo, so edits to the list change this holder; null until
     * setInfo is called.
     */
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * Defaults to 0 when never set, which the getter cannot tell apart from a real zero.
         */
        private int quanTity;
        private String productId;
        /**
         * quanTity, buyTotalCount and bookings are independent ints; nothing here keeps any
         * relation between them, such as one not exceeding another.
         */
        private int buyTotalCount;
        private String storeId;
        /**
         * The five double price fields, agent_price and the four *_prise fields, are binary
         * floating point: 1.1 * 3 evaluates to 3.3000000000000003. Format or round before display
         * and avoid exact equality tests.
         */
        private double agent_price;
        private int bookings;
        private String unit;
        private double ordinary_prise;
        private double gold_prise;
        private double silver_prise;
        private double diamond_prise;
        /**
         * Unlike the double price fields, unitPrice and listPrice are Strings, so they must be
         * parsed before any arithmetic, and Double.parseDouble throws on null or non-numeric text.
         */
        private String unitPrice;
        private String productName;
        private String listPrice;
        private String note;
        private String popPicture;

        public double getGold_prise() {
            return gold_prise;
        }

        public void setGold_prise(double gold_prise) {
            this.gold_prise = gold_prise;
        }

        public double getSilver_prise() {
            return silver_prise;
        }

        public void setSilver_prise(double silver_prise) {
            this.silver_prise = silver_prise;
        }

        public String getListPrice() {
            return listPrice;
        }

        public void setListPrice(String listPrice) {
            this.listPrice = listPrice;
        }

        public double getOrdinary_prise() {
            return ordinary_prise;
        }

        public void setOrdinary_prise(double ordinary_prise) {
            this.ordinary_prise = ordinary_prise;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getDiamond_prise() {
            return diamond_prise;
        }

        public void setDiamond_prise(double diamond_prise) {
            this.diamond_prise = diamond_prise;
        }

        public int getQuanTity() {
            return quanTity;
        }

        public void setQuanTity(int quanTity) {
            this.quanTity = quanTity;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getBuyTotalCount() {
            return buyTotalCount;
        }

        public void setBuyTotalCount(int buyTotalCount) {
            this.buyTotalCount = buyTotalCount;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public double getAgent_price() {
            return agent_price;
        }

        public void setAgent_price(double agent_price) {
            this.agent_price = agent_price;
        }

        public int getBookings() {
            return bookings;
        }

        public void setBookings(int bookings) {
            this.bookings = bookings;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
