/*
 * Holds a flag, a message and one info object with a single alipay_no string, null when the key is
 * absent.
 */
package com.nordaro.hljapp.supplier.bean;

/**
 * The Alipay account bound to the store.
 */
public class SMineBdzfbSfbdBean {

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

        private String alipay_no;

        public String getAlipay_no() {
            return alipay_no;
        }
    }
}
