/*
 * Models a response with a flag, a message and a list of product entries. Each entry has ids, a
 * name, a picture, a unit, two check fields, a status and a listPrice.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class Purchase1Bean {

    private int flag;
    private String msg;
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String check_note;
        private String check_status;
        /**
         * listPrice and quanTity are Strings here, unlike the numeric price and count fields in
         * other beans. Callers parse them before any arithmetic, and that parsing fails on empty
         * or non-numeric text.
         */
        private String listPrice;
        private String popPicture;
        private String productId;
        private String productName;
        private String quanTity;
        private String status;
        private String storeId;
        private String unit;

        public String getCheck_note() {
            return check_note;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getListPrice() {
            return listPrice;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getQuanTity() {
            return quanTity;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getUnit() {
            return unit;
        }
    }
}
