/*
 * Models a response with a flag, a message and an info object. The info holds an orderId, integer
 * and double counters and prices, and an isgain boolean.
 */
package com.nordaro.hljapp.business.bean;

public class PurchaseConfirmOrderGsonBean {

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

        private int isgaincount;
        private int mixed_batch_num;
        private double mixed_batch_price;
        private String orderId;
        private double starfishvalue;
        /**
         * isgain reads false when absent. Its getter is named isIsgain because the is-prefix
         * convention for boolean getters is applied to a field that already starts with "is".
         */
        private boolean isgain;

        public int getIsgaincount() {
            return isgaincount;
        }

        public int getMixed_batch_num() {
            return mixed_batch_num;
        }

        public double getMixed_batch_price() {
            return mixed_batch_price;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getStarfishvalue() {
            return starfishvalue;
        }

        public boolean isIsgain() {
            return isgain;
        }
    }
}
