/*
 * Holds a flag, a message and one info object with a download flag, a note and a URL.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * 版本更新: whether a newer app is out, its note and download url.
 */
public class VersionUpGson {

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

        private boolean isDown;
        private String msg;
        private String url;

        /**
         * A key absent from the input leaves this false, the boolean default.
         */
        public boolean isIsDown() {
            return isDown;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }
}
