/*
 * Gson model of a response with flag, msg and a list of info entries, each with integralId, an
 * integer integralNum, mobile, userName and vipGrade.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class IntegralBean {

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

        private String integralId;
        private int integralNum;
        private String mobile;
        private String userName;
        private String vipGrade;

        public String getIntegralId() {
            return integralId;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        /**
         * integralNum is the only field with a setter, so the count can be changed on a parsed
         * entry without fetching again.
         */
        public void setIntegralNum(int integralNum) {
            this.integralNum = integralNum;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserName() {
            return userName;
        }

        public String getVipGrade() {
            return vipGrade;
        }
    }
}
