/*
 * Gson model of a response with flag, msg and a single info object holding the activaingKey and
 * imageName strings. info is null if the key is absent.
 */
package com.nordaro.hljapp.business.bean;

public class MyErweimaGson {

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

        private String activaingKey;
        private String imageName;

        public String getActivaingKey() {
            return activaingKey;
        }

        public String getImageName() {
            return imageName;
        }
    }
}
