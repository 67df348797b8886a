/*
 * Holds one store's part of an order being confirmed: a store id and name, plus a list of
 * ProductlistBean rows. Each object gets all its values in the constructor and is read through
 * getters only. The only way to change anything afterwards is through the list object itself,
 * which is stored and returned as the same reference.
 */
package com.nordaro.hljapp.customer.bean;

import java.util.List;

/**
 * One store's part of the order being confirmed, with the products bought from it.
 */
public class ConfirmOrderNewBean {

    private String storeId;
    private String storeName;
    /**
     * The caller's list is kept as it is, not copied, so adding or removing items later changes
     * what getProductlist returns.
     */
    private List<ProductlistBean> productlist;

    public ConfirmOrderNewBean(String storeId, String storeName, List<ProductlistBean> productlist) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.productlist = productlist;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    /**
     * A product row with fixed values; nothing here checks productNum against kucunNum, or either
     * against zero.
     */
    public static class ProductlistBean {

        private String productId;
        private String productNo;
        private String productName;
        private int productNum;
        /**
         * vipPrice is a double, so summing many rows can pick up binary rounding; for example, 0.1
         * + 0.2 gives 0.30000000000000004.
         */
        private double vipPrice;
        private String picUrl;
        private int kucunNum;

        public ProductlistBean(String productId, String productNo, String productName, int productNum, double vipPrice, String picUrl, int kucunNum) {
            this.productId = productId;
            this.productNo = productNo;
            this.productName = productName;
            this.productNum = productNum;
            this.vipPrice = vipPrice;
            this.picUrl = picUrl;
            this.kucunNum = kucunNum;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductNum() {
            return productNum;
        }

        public double getVipPrice() {
            return vipPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getKucunNum() {
            return kucunNum;
        }
    }
}
