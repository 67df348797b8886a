/*
 * Wraps an int flag, a message, an untyped info2 and a list of records. Each record carries a
 * store id, a creation time, payment, goods, check and logistics details, an amount and a count.
 * Every member only stores or returns a value; with no constructors declared, fields start at 0,
 * 0.0 or null until set.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class PurchaseDetailGsonBean {

    private int flag;
    private String msg;
    /**
     * Typed as Object, so whatever it holds must be checked and cast by the caller.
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

    /**
     * Stores the given list reference without copying and accepts null, so getInfo returns null
     * until a list is set and hands back the same list the caller passed in.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Has only the implicit no-argument constructor, so it is filled entirely through setters.
     */
    public static class InfoBean {

        private String store_id;
        private String create_time;
        /**
         * Accessors keep this field's spelling, getSgippingId and setSgippingId, so renaming it
         * means changing every caller.
         */
        private String sgippingId;
        private String pay_type;
        /**
         * Status and type fields are plain strings, not enums, so any text is accepted and
         * comparisons must match the exact spelling and case.
         */
        private String pay_status;
        private String goods_status;
        private String pay_number;
        private String check_status;
        private String company_code;
        private String logics_no;
        private String check_man;
        /**
         * The amount is a double, so adding amounts across records can show rounding error;
         * p_number is an int with no range check.
         */
        private double p_money;
        private int p_number;

        public String getLogics_no() {
            return logics_no;
        }

        public void setLogics_no(String logics_no) {
            this.logics_no = logics_no;
        }

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public String getCheck_status() {
            return check_status;
        }

        public void setCheck_status(String check_status) {
            this.check_status = check_status;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getCheck_man() {
            return check_man;
        }

        public void setCheck_man(String check_man) {
            this.check_man = check_man;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getPay_number() {
            return pay_number;
        }

        public void setPay_number(String pay_number) {
            this.pay_number = pay_number;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getSgippingId() {
            return sgippingId;
        }

        public void setSgippingId(String sgippingId) {
            this.sgippingId = sgippingId;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public double getP_money() {
            return p_money;
        }

        public void setP_money(double p_money) {
            this.p_money = p_money;
        }

        public int getP_number() {
            return p_number;
        }

        public void setP_number(int p_number) {
            this.p_number = p_number;
        }
    }
}
