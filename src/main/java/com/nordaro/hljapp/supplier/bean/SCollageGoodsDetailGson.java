/*
 * Holds the Gson-parsed reply of the goods order list: a flag, a message, an untyped info2 and a
 * list of order rows. Each row carries a quantity, customer name, amount, customer address and
 * creation time. Gson fills the fields by name, so each field name must match its JSON key
 * exactly.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 货排车送商品详情--商品订单列表
 */

public class SCollageGoodsDetailGson {

    private int flag;
    private String msg;
    /**
     * Typed Object, so Gson leaves this value as generic maps, lists, numbers or strings instead
     * of a bean.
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

    public static class InfoBean {

        /**
         * Read by Gson as an int, so a JSON number with a fractional part here fails the whole
         * parse.
         */
        private int cpnumber;
        private String customer_name;
        private double cpmoney;
        private String customer_address;
        private String create_time;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getCpnumber() {
            return cpnumber;
        }

        public void setCpnumber(int cpnumber) {
            this.cpnumber = cpnumber;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public double getCpmoney() {
            return cpmoney;
        }

        public void setCpmoney(double cpmoney) {
            this.cpmoney = cpmoney;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }
    }
}
