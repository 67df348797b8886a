/*
 * Holds a response envelope of an int flag, a message and one nested record of product data, with
 * no logic beyond plain getters and setters. Nothing is validated or derived: each getter returns
 * exactly what was last set. With no constructors declared, every field starts at Java's default
 * of 0, 0.0 or null until something assigns it.
 */
package com.nordaro.hljapp.business.bean;

public class Purchase1EditGson {

    /**
     * No values of flag are checked or interpreted here; callers decide what each number means.
     */
    private int flag;
    private String msg;
    /**
     * Only one InfoBean is held, unlike the list in the other envelopes; it stays null until
     * setInfo is called, so readers must check it before calling its getters.
     */
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be created without an instance of the outer class; it has only the
     * implicit no-argument constructor, leaving every field at its default until set.
     */
    public static class InfoBean {

        /**
         * Kept as text and never parsed here, so no date format is enforced.
         */
        private String createTime;
        private String mainCategory;
        private String productId;
        private String guige;
        /**
         * All five prices are double, so sums or products of them can pick up binary rounding
         * error; for example 0.1 + 0.2 gives 0.30000000000000004, so totals need rounding or
         * formatting before display.
         */
        private double unitPrice;
        private double gold_prise;
        private String categoryName;
        private String productName;
        private String unit;
        /**
         * Six picture fields, popPicture and popPicture1 through popPicture5, are separate strings
         * rather than a list, so code that walks every picture must read each getter in turn, and
         * any of them may be null when unset.
         */
        private String popPicture;
        private String popPicture1;
        private String popPicture2;
        private String productsArea;
        private String storeId;
        private String searchKey;
        /**
         * Held as a String, so a bar code with leading zeros keeps them, which an int or long
         * field would drop.
         */
        private String bar_code;
        private String popPicture3;
        private String popPicture4;
        private double silver_prise;
        private double ordinary_prise;
        private String product_no;
        private String popPicture5;
        private String note;
        private double diamond_prise;
        /**
         * Both counts are int and have no bounds check, so a negative or zero value set by a
         * caller is kept as is.
         */
        private int quanTity;
        private int buyTotalCount;

        /**
         * Accessor names copy the field names exactly, underscores and odd casing included, so
         * bean-style tools see properties such as bar_code and quanTity rather than camel-case
         * forms.
         */
        public String getBar_code() {
            return bar_code;
        }

        public void setBar_code(String bar_code) {
            this.bar_code = bar_code;
        }

        public String getPopPicture1() {
            return popPicture1;
        }

        public void setPopPicture1(String popPicture1) {
            this.popPicture1 = popPicture1;
        }

        public String getPopPicture2() {
            return popPicture2;
        }

        public void setPopPicture2(String popPicture2) {
            this.popPicture2 = popPicture2;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPopPicture3() {
            return popPicture3;
        }

        public void setPopPicture3(String popPicture3) {
            this.popPicture3 = popPicture3;
        }

        public String getPopPicture4() {
            return popPicture4;
        }

        public void setPopPicture4(String popPicture4) {
            this.popPicture4 = popPicture4;
        }

        public double getSilver_prise() {
            return silver_prise;
        }

        public void setSilver_prise(double silver_prise) {
            this.silver_prise = silver_prise;
        }

        public double getOrdinary_prise() {
            return ordinary_prise;
        }

        public void setOrdinary_prise(double ordinary_prise) {
            this.ordinary_prise = ordinary_prise;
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

        public String getPopPicture5() {
            return popPicture5;
        }

        public void setPopPicture5(String popPicture5) {
            this.popPicture5 = popPicture5;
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

        public double getGold_prise() {
            return gold_prise;
        }

        public void setGold_prise(double gold_prise) {
            this.gold_prise = gold_prise;
        }

        public int getBuyTotalCount() {
            return buyTotalCount;
        }

        public void setBuyTotalCount(int buyTotalCount) {
            this.buyTotalCount = buyTotalCount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMainCategory() {
            return mainCategory;
        }

        public void setMainCategory(String mainCategory) {
            this.mainCategory = mainCategory;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }
    }
}
