/*
 * Gson model of a response with flag, msg and a list of info entries, each with check_status,
 * p_money and type as strings. The class holds no logic beyond field access.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class FinanceChild2MxBean {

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

        private String check_status;
        private String p_money;
        private String type;

        public String getCheck_status() {
            return check_status;
        }

        public String getP_money() {
            return p_money;
        }

        public String getType() {
            return type;
        }
    }
}
