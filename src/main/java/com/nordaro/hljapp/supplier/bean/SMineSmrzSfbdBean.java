/*
 * Holds a flag, a message and one info object with three strings: isReal, corporate and id_card.
 */
package com.nordaro.hljapp.supplier.bean;

/**
 * 实名认证: whether the store owner is verified, and as whom.
 */
public class SMineSmrzSfbdBean {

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

        /**
         * isReal is a String, not a boolean, so a check must compare its text; an absent key
         * leaves it null.
         */
        private String isReal;
        private String corporate;
        private String id_card;

        public String getIsReal() {
            return isReal;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
