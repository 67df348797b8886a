/*
 * Holds a flag, an outer msg, and an info object with its own msg, a url and an isTCWL boolean.
 */
package com.nordaro.hljapp.business.bean;

public class PurchaseDetailCkwlGsonBean {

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
         * This is a second msg, distinct from the outer one, so getInfo().getMsg() and getMsg()
         * can differ.
         */
        private String msg;
        private String url;
        private boolean isTCWL;

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIsTCWL() {
            return isTCWL;
        }
    }
}
