/*
 * Wraps the reply for an order's refund or return request as a single InfoBean of four String
 * fields, with flag and msg giving the status.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * The state of an order's refund or return request.
 */
public class MyOrderCkTkThhGson {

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

        private String create_time;
        private String refundreason;
        /**
         * back_status is text, so status checks must use equals.
         */
        private String back_status;
        private String back_reason;

        public String getCreate_time() {
            return create_time;
        }

        public String getRefundreason() {
            return refundreason;
        }

        public String getBack_status() {
            return back_status;
        }

        public String getBack_reason() {
            return back_reason;
        }
    }
}
