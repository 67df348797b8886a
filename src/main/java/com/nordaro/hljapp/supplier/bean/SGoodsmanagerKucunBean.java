/*
 * Holds a flag, a message and a list of stock rows, each with product and store ids, a name, a
 * picture, a base price, a quantity and db_status, all kept as the strings received.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 商品管理--库存: the products and whether each is on sale.
 */
public class SGoodsmanagerKucunBean {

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

        /**
         * Ids are Strings, so matching a row by id needs equals rather than ==.
         */
        private String productId;
        private String storeId;
        private String productName;
        private String popPicture;
        private String base_price;
        private String quanTity;
        /**
         * db_status is text whose values are not defined here; a screen reads it as given, and
         * null when the key is absent.
         */
        private String db_status;

        public String getProductId() {
            return productId;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public String getBase_price() {
            return base_price;
        }

        public String getQuanTity() {
            return quanTity;
        }

        public String getDb_status() {
            return db_status;
        }
    }
}
