/*
 * Wraps a single url string inside info. Both info and url stay null until filled, so callers
 * check each one.
 */
package com.nordaro.hljapp.business.bean;

public class OrderChild5DetailBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
