/*
 * Holds the Gson-parsed reply for finished orders: a flag, a message, an untyped info2 and a list
 * of entries, each made of one order header and the product lines belonging to it. Its fields
 * match SOrderManagerDwcBean one for one. They differ only in the declaration order of product_id
 * and popPicture, which Gson ignores because it maps by name. Header and lines both carry soid,
 * which ties a line to its order.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 已完成 订单信息
 */

public class SOrderManagerYwcBean {

    /**
     * An absent flag key leaves this at 0, since Gson writes only the keys present in the reply.
     */
    private int flag;
    private String msg;
    /**
     * Untyped, so its parsed content is generic maps, lists, numbers or strings rather than one of
     * these beans.
     */
    private Object info2;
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

    /**
     * One finished order. productlist is null rather than empty when the entry has no productlist
     * key.
     */
    public static class InfoBean {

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

        /**
         * Order-level data. p_money and p_number sit here as well as on each line, as separate
         * JSON keys.
         */
        public static class OrderInfoBean {

            private double p_money;
            private String soid;
            /**
             * String rather than a number, so any status text the server sends is stored as is.
             */
            private String check_status;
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

        /**
         * One product line of the order. p_prise, p_number and p_money are three independent keys,
         * and nothing here derives one from another.
         */
        public static class ProductlistBean {

            private double p_money;
            private String soid;
            private int p_number;
            /**
             * productName and popPicture use camel case while the rest use underscores, and Gson
             * needs each key spelled exactly as its field.
             */
            private String productName;
            private double p_prise;
            private String product_id;
            private String popPicture;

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
