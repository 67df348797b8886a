/*
 * Holds the Gson-parsed reply for orders still to be finished: a flag, a message, an untyped info2
 * and a list in which each entry pairs one order header with the product lines of that order. The
 * header carries totals, status, shipping order id, store id and creation time. Each line carries
 * its name, picture path, count, price and amount. Both levels repeat soid, so a line can be
 * matched to its header. Its fields are the same set as SOrderManagerYwcBean, so a reply of one
 * layout parses into either.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 待完成 订单信息
 */

public class SOrderManagerDwcBean {

    private int flag;
    private String msg;
    /**
     * Declared Object, so Gson parses whatever sits under this key into generic maps, lists,
     * numbers or strings.
     */
    private Object info2;
    /**
     * Stays null, not empty, when the reply has no info key, because Gson only sets fields whose
     * keys appear.
     */
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * The key names orderInfo and productlist are matched exactly as written, in their camel
         * and lower case, so the JSON must spell them the same way.
         */
        private OrderInfoBean orderInfo;
        private List<ProductlistBean> productlist;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        public void setProductlist(List<ProductlistBean> productlist) {
            this.productlist = productlist;
        }

        public static class OrderInfoBean {

            private double p_money;
            private String soid;
            /**
             * Kept as a String, so whatever status code the server sends is passed through
             * unparsed.
             */
            private String check_status;
            /**
             * Gson reads p_number as an int, so a number with a fraction under this key makes the
             * whole parse fail.
             */
            private int p_number;
            private String ship_orderid;
            private String store_id;
            private String create_time;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getShip_orderid() {
                return ship_orderid;
            }

            public void setShip_orderid(String ship_orderid) {
                this.ship_orderid = ship_orderid;
            }

            public double getP_money() {
                return p_money;
            }

            public void setP_money(double p_money) {
                this.p_money = p_money;
            }

            public String getCheck_status() {
                return check_status;
            }

            public void setCheck_status(String check_status) {
                this.check_status = check_status;
            }

            public int getP_number() {
                return p_number;
            }

            public void setP_number(int p_number) {
                this.p_number = p_number;
            }

            public String getSoid() {
                return soid;
            }

            public void setSoid(String soid) {
                this.soid = soid;
            }
        }

        public static class ProductlistBean {

            private double p_money;
            private String soid;
            private int p_number;
            /**
             * productName and popPicture are camel case while the other line fields use
             * underscores, so the reply must mix both styles for every field to be filled.
             */
            private String productName;
            private double p_prise;
            private String popPicture;
            private String product_id;

            public double getP_prise() {
                return p_prise;
            }

            public void setP_prise(double p_prise) {
                this.p_prise = p_prise;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getSoid() {
                return soid;
            }

            public void setSoid(String soid) {
                this.soid = soid;
            }

            public double getP_money() {
                return p_money;
            }

            public void setP_money(double p_money) {
                this.p_money = p_money;
            }

            public String getPopPicture() {
                return popPicture;
            }

            public void setPopPicture(String popPicture) {
                this.popPicture = popPicture;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getP_number() {
                return p_number;
            }

            public void setP_number(int p_number) {
                this.p_number = p_number;
            }
        }
    }
}
