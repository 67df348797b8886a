/*
 * Holds a flag, a message and a list of bank cards, each with an id, a bank name and a card number
 * as strings.
 */
package com.nordaro.hljapp.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The bank cards bound to the wallet.
 */
public class SMineWdqbYhkListBean {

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

    /**
     * Only this inner class is Serializable; SMineWdqbInfoBean holds a list of these, and
     * serializing that object needs this class to be serializable.
     */
    public static class InfoBean implements Serializable {

        private String cid;
        private String bank_name;
        private String card_number;

        public String getCid() {
            return cid;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_number() {
            return card_number;
        }
    }
}
