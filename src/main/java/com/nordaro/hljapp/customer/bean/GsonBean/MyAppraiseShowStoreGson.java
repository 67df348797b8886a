/*
 * Wraps the review already saved for an order: an OrderAppraiseBean with a grade and a type, plus
 * the order's products. The products are parsed into MyAppraiseGson's ProductListBean, so both
 * replies share one product type.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * The review already given to an order, and which of its products are reviewed.
 */
public class MyAppraiseShowStoreGson {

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
        /**
         * Because this reuses MyAppraiseGson.InfoBean.ProductListBean, any field change there also
         * changes what is read here.
         */
        private List<MyAppraiseGson.InfoBean.ProductListBean> productList;

        public OrderAppraiseBean getOrderAppraise() {
            return orderAppraise;
        }

        public List<MyAppraiseGson.InfoBean.ProductListBean> getProductList() {
            return productList;
        }

        public static class OrderAppraiseBean {

            /**
             * logistics_grade is an int, so a missing key leaves it at 0, which looks the same as
             * a parsed 0.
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
    }
}
