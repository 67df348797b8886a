/*
 * Wraps account-detail history in two levels. Each InfoBean is one orderDate with its list of
 * OrderListBean rows, and each row is a single product. An order with several products repeats its
 * orderId on each row. The row fields match the text fields that CustermMyAccdeBean takes in its
 * constructor.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 账单明细: orders by date, each with its products.
 */
public class MyAccountDetailGson {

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

        private String orderDate;
        private List<OrderListBean> orderList;

        public String getOrderDate() {
            return orderDate;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class OrderListBean {

            private String orderId;
            private String productId;
            private String productName;
            private String productPicture;
            /**
             * unitprice is a String here, while MyAppraiseGson parses its unitprice as a double,
             * so the two cannot be used interchangeably.
             */
            private String unitprice;

            public String getOrderId() {
                return orderId;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductPicture() {
                return productPicture;
            }

            public String getUnitprice() {
                return unitprice;
            }
        }
    }
}
