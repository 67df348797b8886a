/*
 * Models a response whose info is a list of entries, each joining an orderInfo of orderId,
 * orderStatus and paytype with a productlist of lines. It differs from OrderChild1Bean's shape
 * only in having paytype where that class has the two service fields, yet it shares no types with
 * it.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class OrderChild7Bean {

    private int flag;
    private String msg;
    /**
     * This is null, not an empty list, when the field was never filled, so loops over it need a
     * null check.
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

    public static class InfoBean {

        private OrderInfoBean orderInfo;
        private List<ProductlistBean> productlist;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        public static class OrderInfoBean {

            private String orderId;
            private String orderStatus;
            private String paytype;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getPaytype() {
                return paytype;
            }
        }

        public static class ProductlistBean {

            /**
             * productNum is an int, so when absent it reads as 0 rather than null.
             */
            private String productName;
            private int productNum;
            private String productPic;
            private double productUnitprice;

            public String getProductName() {
                return productName;
            }

            public int getProductNum() {
                return productNum;
            }

            public String getProductPic() {
                return productPic;
            }

            public double getProductUnitprice() {
                return productUnitprice;
            }
        }
    }
}
