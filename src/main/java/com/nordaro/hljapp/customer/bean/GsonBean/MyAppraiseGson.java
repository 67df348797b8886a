/*
 * Wraps a list of orders with their products and review data. Each InfoBean pairs one
 * OrderInfoBean with a list of ProductListBean. These nested types are reused elsewhere:
 * MyOrderGson uses OrderInfoBean as its orderInfo, and MyAppraiseShowStoreGson uses
 * ProductListBean as its productList. A change to a field here therefore changes how those replies
 * are parsed too. InfoBean and both nested classes are Serializable, so an order entry can be
 * passed whole through Java serialization.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评价: orders with their products and review state.
 */
public class MyAppraiseGson {

    private int flag;
    private String msg;
    /**
     * If the key is absent this is null, and getInfo returns it unchecked.
     */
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

    /**
     * The nested classes are static, so serializing an InfoBean never captures an enclosing
     * MyAppraiseGson. Every field type is either a String, a primitive or another Serializable
     * class declared here.
     */
    public static class InfoBean implements Serializable {

        private OrderInfoBean orderInfo;
        /**
         * Declared as a List interface, so serialization succeeds only if the actual list object
         * is itself serializable; java.util.ArrayList is.
         */
        private List<ProductListBean> productList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * Only orderId, storeId and storeName have setters. The other fields keep whatever was
         * parsed. Because MyOrderGson reuses this type, a rename here also renames the key read
         * for its orders.
         */
        public static class OrderInfoBean implements Serializable {

            private String orderId;
            private String storeId;
            private String storeName;
            /**
             * customer_app is a String here but an int in ProductListBean, so the two values
             * cannot be compared without converting one.
             */
            private String customer_app;
            private String orderDate;
            private String orderStatus;
            /**
             * Parsed as given. Nothing here ties orderTotalCost to the product rows, and no code
             * here computes it.
             */
            private double orderTotalCost;
            private String service_type;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getCustomer_app() {
                return customer_app;
            }

            public String getOrderDate() {
                return orderDate;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public double getOrderTotalCost() {
                return orderTotalCost;
            }

            public String getService_type() {
                return service_type;
            }
        }

        /**
         * Also used as the element type of MyAppraiseShowStoreGson's productList, so both replies
         * must send these keys with these types.
         */
        public static class ProductListBean implements Serializable {

            private String productId;
            private String productName;
            private String popPicture;
            /**
             * A line amount, if a reader computes one, is unitprice times quanTity: 12.5 × 3 =
             * 37.5. In double arithmetic this can pick up rounding, as 1.1 × 3 gives
             * 3.3000000000000003.
             */
            private double unitprice;
            private int quanTity;
            private int customer_app;
            /**
             * modelCategory has no setter, unlike the other fields of this class, so it keeps its
             * parsed value.
             */
            private String modelCategory;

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

            public String getPopPicture() {
                return popPicture;
            }

            public void setPopPicture(String popPicture) {
                this.popPicture = popPicture;
            }

            public double getUnitprice() {
                return unitprice;
            }

            public void setUnitprice(double unitprice) {
                this.unitprice = unitprice;
            }

            public int getQuanTity() {
                return quanTity;
            }

            public void setQuanTity(int quanTity) {
                this.quanTity = quanTity;
            }

            public int getCustomer_app() {
                return customer_app;
            }

            public void setCustomer_app(int customer_app) {
                this.customer_app = customer_app;
            }

            public String getModelCategory() {
                return modelCategory;
            }
        }
    }
}
