/*
 * Models a response whose info is a list of order entries, each with one orderInfo of time and
 * shipping strings and a productlist of lines. Its nested types have the same shape as those in
 * OrderChild1Bean but are separate classes. A value of one cannot be passed where the other is
 * expected, and a change to one does not carry over to the other.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class OrderChild5Bean {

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

        private OrderInfoBean orderInfo;
        private List<ProductlistBean> productlist;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        public static class OrderInfoBean {

            /**
             * Times are kept as raw strings, and any parsing or comparison is left to the reader.
             */
            private String create_time;
            private String expect_time;
            private String express_no;
            private String logistics_name;
            private String order_id;

            public String getCreate_time() {
                return create_time;
            }

            public String getExpect_time() {
                return expect_time;
            }

            public String getExpress_no() {
                return express_no;
            }

            public String getLogistics_name() {
                return logistics_name;
            }

            public String getOrder_id() {
                return order_id;
            }
        }

        public static class ProductlistBean {

            private String productName;
            private int productNum;
            private String productPic;
            /**
             * A double, so money sums over several lines can pick up binary rounding; for example,
             * 0.1 plus 0.2 is not exactly 0.3.
             */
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
