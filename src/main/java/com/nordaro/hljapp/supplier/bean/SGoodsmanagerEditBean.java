/*
 * Holds a flag, a message and one stored product's naming, pricing, stock, category, note and
 * picture fields. Every value, prices and quantity included, is a String, so any arithmetic on
 * them needs a parse first, and a null or non-numeric text has to be handled there.
 */
package com.nordaro.hljapp.supplier.bean;

/**
 * 商品管理--编辑: one product as stored.
 */
public class SGoodsmanagerEditBean {

    private int flag;
    private String msg;
    private InfoBean info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String productName;
        private String unit;
        /**
         * agent_price and base_price are both text, so comparing or summing them needs parsing; an
         * absent key leaves either null.
         */
        private String agent_price;
        private String bookings;
        private String base_price;
        private String categoryName;
        private String mainCategory;
        /**
         * If the fields are filled by matching their names, the odd capitalisation is the key
         * itself, and renaming the field would stop it being filled.
         */
        private String quanTity;
        private String productsArea;
        private String note;
        private String guige;
        /**
         * The six pictures are separate fields, not a list, so each absent picture is its own null
         * and covering all of them takes six getters.
         */
        private String popPicture;
        private String popPicture1;
        private String popPicture2;
        private String popPicture3;
        private String popPicture4;
        private String popPicture5;

        public String getProductName() {
            return productName;
        }

        public String getUnit() {
            return unit;
        }

        public String getAgent_price() {
            return agent_price;
        }

        public String getBookings() {
            return bookings;
        }

        public String getBase_price() {
            return base_price;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getMainCategory() {
            return mainCategory;
        }

        public String getQuanTity() {
            return quanTity;
        }

        public String getProductsArea() {
            return productsArea;
        }

        public String getNote() {
            return note;
        }

        public String getGuige() {
            return guige;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public String getPopPicture1() {
            return popPicture1;
        }

        public String getPopPicture2() {
            return popPicture2;
        }

        public String getPopPicture3() {
            return popPicture3;
        }

        public String getPopPicture4() {
            return popPicture4;
        }

        public String getPopPicture5() {
            return popPicture5;
        }
    }
}
