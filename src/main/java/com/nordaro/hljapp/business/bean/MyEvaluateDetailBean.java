/*
 * Gson model of a response with flag, msg and one info object for a single order. orderAppraise
 * holds an integer logistics_grade and a type string. productList has one entry per product,
 * adding productId and storeId to the display fields found in MyEvaluateBean.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyEvaluateDetailBean {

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

        private OrderAppraiseBean orderAppraise;
        private List<ProductListBean> productList;

        public OrderAppraiseBean getOrderAppraise() {
            return orderAppraise;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class OrderAppraiseBean {

            /**
             * Being an int, a missing key reads as 0, and a non-numeric value makes Gson fail the
             * whole parse.
             */
            private int logistics_grade;
            private String type;

            public int getLogistics_grade() {
                return logistics_grade;
            }

            public String getType() {
                return type;
            }
        }

        public static class ProductListBean {

            /**
             * An int here, unlike the String customer_app in MyEvaluateBean, so a non-numeric
             * value fails parsing.
             */
            private int customer_app;
            private String modelCategory;
            private String popPicture;
            private String productId;
            private String productName;
            /**
             * quanTity and unitprice arrive as strings and need parsing before arithmetic.
             */
            private String quanTity;
            private String storeId;
            private String unitprice;

            public int getCustomer_app() {
                return customer_app;
            }

            public String getModelCategory() {
                return modelCategory;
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

            public String getStoreId() {
                return storeId;
            }

            public String getUnitprice() {
                return unitprice;
            }
        }
    }
}
