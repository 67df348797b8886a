/*
 * Holds a flag, a message and an info object of four strings: backreason, create_time,
 * goods_status and reason. backreason and reason are separate fields with separate getters, and
 * each is null until filled.
 */
package com.nordaro.hljapp.business.bean;

public class PurchaseDetailCkttthhGsonBean {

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

        private String backreason;
        private String create_time;
        private String goods_status;
        private String reason;

        public String getBackreason() {
            return backreason;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public String getReason() {
            return reason;
        }
    }
}
