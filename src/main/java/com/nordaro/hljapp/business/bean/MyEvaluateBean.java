/*
 * Gson model of a response with flag, msg and a list of info entries. Each entry pairs one
 * orderInfo (orderId, storeName, customer_app) with a productList whose lines carry modelCategory,
 * popPicture, productName, quanTity and unitprice. Quantity and price are strings here.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyEvaluateBean {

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
         * orderInfo and productList are siblings; the only link between an order and its products
         * is that they sit in the same entry.
         */
        private OrderInfoBean orderInfo;
        private List<ProductListBean> productList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class OrderInfoBean {

            /**
             * customer_app is a String here but an int in MyEvaluateDetailBean's product lines, so
             * the same key is read with different types by the two models.
             */
            private String customer_app;
            private String orderId;
            private String storeName;

            public String getCustomer_app() {
                return customer_app;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getStoreName() {
                return storeName;
            }
        }

        public static class ProductListBean {

            private String modelCategory;
            private String popPicture;
            private String productName;
            private String quanTity;
            private String unitprice;

            public String getModelCategory() {
                return modelCategory;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public String getProductName() {
                return productName;
            }

            public String getQuanTity() {
                return quanTity;
            }

            public String getUnitprice() {
                return unitprice;
            }
        }
    }
}
