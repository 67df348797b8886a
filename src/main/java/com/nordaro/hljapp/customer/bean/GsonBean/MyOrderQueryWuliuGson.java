/*
 * Wraps a reply whose single InfoBean holds only a url string.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * The page that tracks an order's delivery.
 */
public class MyOrderQueryWuliuGson {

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

        /**
         * The url is returned exactly as parsed, without any checking.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
