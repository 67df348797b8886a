/*
 * Holds a flag, a message and a list of bill entries, each a type, a wmoney amount and a creation
 * time, all as strings.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 账单明细 of the wallet.
 */
public class SMineWdqbZdmxBean {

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
         * Kept as text, so any total over entries needs each parsed, with a null value handled.
         */
        private String wmoney;
        private String create_time;

        public String getType() {
            return type;
        }

        public String getWmoney() {
            return wmoney;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
