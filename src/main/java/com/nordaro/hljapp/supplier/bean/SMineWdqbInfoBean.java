/*
 * Holds a flag, a message and wallet info: a double amount, an account number string and a list of
 * bank cards that reuses SMineWdqbYhkListBean.InfoBean.
 */
package com.nordaro.hljapp.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包: the balance that can be drawn and the accounts to draw it to.
 */
public class SMineWdqbInfoBean implements Serializable {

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

    /**
     * Serializable like the outer class and the card InfoBean it lists, since Java serialization
     * of the whole object needs each class it reaches to be serializable.
     */
    public static class InfoBean implements Serializable {

        /**
         * A double, so a missing key gives 0.0, and since binary floating point cannot hold every
         * two-decimal amount exactly, a display should format it.
         */
        private double mixed_batch_price;
        private String alipay_no;
        private List<SMineWdqbYhkListBean.InfoBean> backList;

        public double getMixed_batch_price() {
            return mixed_batch_price;
        }

        public String getAlipay_no() {
            return alipay_no;
        }

        public List<SMineWdqbYhkListBean.InfoBean> getBackList() {
            return backList;
        }
    }
}
