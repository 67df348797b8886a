/*
 * Wraps an int flag, a message, an untyped info2 and a list of records, each with product, stock,
 * booking, price and quantity fields plus a selection flag. Apart from the convenience
 * constructor, which fills a few fields and works out jia from quantity times price, every member
 * only stores or returns a value. The records are Serializable, so each one can go through Java
 * serialization, while the outer envelope is not.
 */
package com.nordaro.hljapp.business.bean;

import java.io.Serializable;
import java.util.List;

public class Purchase2Bean {

    private int flag;
    private String msg;
    /**
     * Declared as Object, so no type is fixed; callers must check and cast whatever was stored.
     */
    private Object info2;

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

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every other
     * holder of this bean.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Declared after its accessors; Java allows that, and it behaves the same as a field listed at
     * the top.
     */
    private List<InfoBean> info;

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
     * removing or renaming fields makes earlier serialized copies fail to read back.
     */
    public static class InfoBean implements Serializable {
        private String jia;
        private String storeId;
        private double unitPrice;
        private String product_no;
        private String popPicture;
        private String productsArea;
        private String productName;
        private int bigQuanTity;  //库存
        private int bookings;     //当前已采购数量
        private String productId;
        private String stock_warning;
        private String guige;
        private String refer_price;
        private String storeName;
        private double agent_price;
        private String fenlei;
        private String unit;      //单位
        private int shuliang;
        /**
         * The field isSelect has the accessors isSelect and setSelect, so bean-style tools see a
         * property named select.
         */
        private boolean isSelect;
        private int fnumber;

        public int getFnumber() {
            return fnumber;
        }

        public void setFnumber(int fnumber) {
            this.fnumber = fnumber;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getFenlei() {
            return fenlei;
        }

        public void setFenlei(String fenlei) {
            this.fenlei = fenlei;
        }

        public int getShuliang() {
            return shuliang;
        }

        public void setShuliang(int shuliang) {
            this.shuliang = shuliang;
        }

        public String getJia() {
            return jia;
        }

        public void setJia(String jia) {
            this.jia = jia;
        }

        /**
         * Leaves every field at its default (0, 0.0, false or null) for callers that fill the
         * record through setters.
         */
        public InfoBean() {

        }

        /**
         * Sets productId to the fixed string "1" for every record made this way and leaves the
         * remaining fields at their defaults.
         */
        public InfoBean(String productName, double unitPrice, int shuliang, String popPicture) {
            this.productId = "1";
            this.shuliang = shuliang;
            this.unitPrice = unitPrice;
            this.popPicture = popPicture;
            this.productName = productName;
            // int times double gives a double, and concatenating it with an empty string turns it
            // into text: shuliang 3 and unitPrice 2.5 give "7.5", while shuliang 2 and unitPrice
            // 10 give "20.0". The value is computed once, so later calls to setShuliang or
            // setUnitPrice leave jia unchanged.
            this.jia = "" + shuliang*unitPrice;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getProduct_no() {
            return product_no;
        }

        public void setProduct_no(String product_no) {
            this.product_no = product_no;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        public String getProductsArea() {
            return productsArea;
        }

        public void setProductsArea(String productsArea) {
            this.productsArea = productsArea;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getBigQuanTity() {
            return bigQuanTity;
        }

        public void setBigQuanTity(int bigQuanTity) {
            this.bigQuanTity = bigQuanTity;
        }

        public int getBookings() {
            return bookings;
        }

        public void setBookings(int bookings) {
            this.bookings = bookings;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getStock_warning() {
            return stock_warning;
        }

        public void setStock_warning(String stock_warning) {
            this.stock_warning = stock_warning;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public String getRefer_price() {
            return refer_price;
        }

        public void setRefer_price(String refer_price) {
            this.refer_price = refer_price;
        }

        public double getAgent_price() {
            return agent_price;
        }

        public void setAgent_price(double agent_price) {
            this.agent_price = agent_price;
        }
    }
}
