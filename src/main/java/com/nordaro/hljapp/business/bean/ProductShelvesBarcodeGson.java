/*
 * Holds a three-level result: an int flag and message at the top, then an InfoBean carrying a
 * has-product flag, its own message and a ProductInfoBean with one product's details. All classes
 * are mutable holders filled by setters and read by getters with no checks or computed values. A
 * reader walks getInfo(), then getProductInfo(), null-checking at each step because every object
 * field starts null. The nested classes are static and can be built on their own.
 */
package com.nordaro.hljapp.business.bean;

/**
 * A fresh instance has flag 0, msg null and info null; getInfo().getProductInfo() on it throws
 * NullPointerException.
 */
public class ProductShelvesBarcodeGson {

    private int flag;
    private String msg;
    /**
     * Unlike MyShopDetailBean, info here is a single InfoBean, not a list.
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

    /**
     * Stores the given reference unchanged; later edits to that InfoBean through any reference are
     * visible through getInfo.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Carries its own msg field, independent of the outer msg; the two can differ and either may
     * be null.
     */
    public static class InfoBean {

        private ProductInfoBean productInfo;
        /**
         * Defaults to false; nothing here ties it to productInfo, so a caller cannot assume
         * productInfo is non-null when this is true, or null when it is false, and should check
         * both.
         */
        private boolean isHasProduct;
        private String msg;

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfoBean productInfo) {
            this.productInfo = productInfo;
        }

        /**
         * Getter named isIsHasProduct for field isHasProduct; returns the stored flag unchanged.
         */
        public boolean isIsHasProduct() {
            return isHasProduct;
        }

        /**
         * Only assigns the flag; productInfo is left as it was.
         */
        public void setIsHasProduct(boolean isHasProduct) {
            this.isHasProduct = isHasProduct;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * One product's details. Compared with MyShopDetailBean.InfoBean, note is a String here
         * rather than Object, the code field is bar_code rather than barCode, and categoryName and
         * guige exist only here, so moving data between the two classes needs field-by-field
         * mapping and a type conversion for note.
         */
        public static class ProductInfoBean {

            private String productId;
            private String productName;
            /**
             * unitPrice and the four *_prise values are doubles with the usual binary rounding,
             * e.g. 19.99 cannot be held exactly; nothing here derives one from another.
             */
            private double unitPrice;
            private String categoryName;
            private String searchKey;
            /**
             * buyTotalCount and quanTity are ints defaulting to 0, so unset and zero look the
             * same.
             */
            private int buyTotalCount;
            private String unit;
            private double gold_prise;
            private String note;
            /**
             * popPicture and popPicture1 to popPicture5 are six separate strings, each null until
             * set.
             */
            private String popPicture;
            private String bar_code;
            private double silver_prise;
            private String mainCategory;
            private String productsArea;
            private String guige;
            private double diamond_prise;
            private double ordinary_prise;
            private String storeId;
            private String popPicture1;
            private String popPicture2;
            private String popPicture3;
            private String popPicture4;
            private String popPicture5;
            /**
             * createTime is stored as text with no parsing or format check.
             */
            private String createTime;
            private int quanTity;

            /**
             * Accessors are not in field order; popPicture1's pair comes first, which has no
             * effect on behaviour.
             */
            public String getPopPicture1() {
                return popPicture1;
            }

            public void setPopPicture1(String popPicture1) {
                this.popPicture1 = popPicture1;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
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

            public double getGold_prise() {
                return gold_prise;
            }

            /**
             * Stores any double, negatives and NaN included; every price setter here behaves the
             * same way.
             */
            public void setGold_prise(double gold_prise) {
                this.gold_prise = gold_prise;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public void setPopPicture(String popPicture) {
                this.popPicture = popPicture;
            }

            public String getBar_code() {
                return bar_code;
            }

            public void setBar_code(String bar_code) {
                this.bar_code = bar_code;
            }

            public double getSilver_prise() {
                return silver_prise;
            }

            public void setSilver_prise(double silver_prise) {
                this.silver_prise = silver_prise;
            }

            public String getMainCategory() {
                return mainCategory;
            }

            public void setMainCategory(String mainCategory) {
                this.mainCategory = mainCategory;
            }

            public String getProductsArea() {
                return productsArea;
            }

            public void setProductsArea(String productsArea) {
                this.productsArea = productsArea;
            }

            public String getGuige() {
                return guige;
            }

            /**
             * Plain String assignment with no trimming or length check; null clears the value.
             */
            public void setGuige(String guige) {
                this.guige = guige;
            }

            public double getDiamond_prise() {
                return diamond_prise;
            }

            public void setDiamond_prise(double diamond_prise) {
                this.diamond_prise = diamond_prise;
            }

            public double getOrdinary_prise() {
                return ordinary_prise;
            }

            public void setOrdinary_prise(double ordinary_prise) {
                this.ordinary_prise = ordinary_prise;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getPopPicture2() {
                return popPicture2;
            }

            public void setPopPicture2(String popPicture2) {
                this.popPicture2 = popPicture2;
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

            public String getPopPicture5() {
                return popPicture5;
            }

            public void setPopPicture5(String popPicture5) {
                this.popPicture5 = popPicture5;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getQuanTity() {
                return quanTity;
            }

            /**
             * Any int is accepted, including negatives.
             */
            public void setQuanTity(int quanTity) {
                this.quanTity = quanTity;
            }
        }
    }
}
