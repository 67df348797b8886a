/*
 * Wraps the invitation list. Each InfoBean holds an invitationId, the inviting store's id and
 * name, a vipGrade, a status and a date and time, all as Strings.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 我的邀请: stores that invited this customer.
 */
public class MyRequestGson {

    private int flag;
    private String msg;
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String invitationId;
        private String storeId;
        private String storeName;
        private String vipGrade;
        /**
         * The field is spelled staus, and with a name-matching mapper the JSON key must be spelled
         * the same way.
         */
        private String staus;
        /**
         * date and time come as separate strings. Nothing here combines or parses them.
         */
        private String date;
        private String time;

        public String getInvitationId() {
            return invitationId;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String getStaus() {
            return staus;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
