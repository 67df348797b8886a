/*
 * Holds a flag, a message and a list of withdrawal records, each with a type, an amount, a
 * creation time, a check status and a reason, all kept as strings.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 提现明细
 */
public class SMineWdqbTxmxBean {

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

        private String type;
        /**
         * p_money and create_time stay text, so summing amounts or sorting by time needs parsing
         * first.
         */
        private String p_money;
        private String create_time;
        private String check_status;
        private String back_reason;

        public String getType() {
            return type;
        }

        public String getP_money() {
            return p_money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getBack_reason() {
            return back_reason;
        }
    }
}
