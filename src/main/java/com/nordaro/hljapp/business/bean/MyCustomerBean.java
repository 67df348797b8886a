/*
 * Gson model of a response with flag, msg and a list of customers. Each customer has touXiang,
 * userId, userName, vipGrade and vipTime as strings, filled by key name and left null when a key
 * is missing.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyCustomerBean {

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

        private String touXiang;
        private String userId;
        private String userName;
        private String vipGrade;
        private String vipTime;

        public String getTouXiang() {
            return touXiang;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getVipGrade() {
            return vipGrade;
        }

        public String getVipTime() {
            return vipTime;
        }
    }
}
