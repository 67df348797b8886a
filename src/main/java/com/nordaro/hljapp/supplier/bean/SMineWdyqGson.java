/*
 * Holds a flag, a message and one info object with a double fee and a list of invitation messages.
 * Each message has ids, a logo, a store name, an address, company info and an invitation code, all
 * strings. The message type nests two levels down, as SMineWdyqGson.InfoBean.MessagelistBean.
 */
package com.nordaro.hljapp.supplier.bean;

import java.util.List;

/**
 * 我的邀请: stores that invited this brand, and the fee to accept a further one.
 */
public class SMineWdyqGson {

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
         * A double; a missing key reads as 0.0, which a screen cannot tell apart from a real zero
         * fee.
         */
        private double storepaymoney;
        private List<MessagelistBean> messagelist;

        public double getStorepaymoney() {
            return storepaymoney;
        }

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {

            /**
             * A single String despite its plural name; nothing here splits it.
             */
            private String ids;
            private String logo;
            private String store_name;
            private String customer_address;
            private String company_info;
            private String invitation_code;

            public String getIds() {
                return ids;
            }

            public String getLogo() {
                return logo;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getCustomer_address() {
                return customer_address;
            }

            public String getCompany_info() {
                return company_info;
            }

            public String getInvitation_code() {
                return invitation_code;
            }
        }
    }
}
