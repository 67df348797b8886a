/*
 * Wraps the collection list. Each InfoBean holds one entry's uuid, product and store fields, all
 * as text. No field has a setter, so an entry cannot change after parsing; changes require a fresh
 * reply.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectGson {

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
         * uuid and product_id are separate keys, and nothing here links one to the other.
         */
        private String uuid;
        private String product_id;
        private String product_name;
        private String product_imgadd;
        /**
         * unitPrice is text, so it must be parsed before any sum or comparison; "10" sorts before
         * "9" as a string.
         */
        private String unitPrice;
        private String storeId;
        private String storeName;

        public String getUuid() {
            return uuid;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_imgadd() {
            return product_imgadd;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
