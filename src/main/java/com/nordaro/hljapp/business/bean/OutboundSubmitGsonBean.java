/*
 * Holds a flag, a message and an info object with just an orderId string. Both info and orderId
 * are null until filled, so both need checking.
 */
package com.nordaro.hljapp.business.bean;

public class OutboundSubmitGsonBean {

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

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
