/*
 * Wraps the reply to a profile change, holding the resulting userName and touXiang.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * The name and head image after a profile change.
 */
public class ModifyZiliaoGson {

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

        private String userName;
        /**
         * This field is spelled touXiang with a capital X, while LoginGson uses touxiang. With a
         * name-matching mapper these are two different keys.
         */
        private String touXiang;

        public String getUserName() {
            return userName;
        }

        public String getTouXiang() {
            return touXiang;
        }
    }
}
