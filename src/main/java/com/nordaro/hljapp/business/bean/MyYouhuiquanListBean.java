/*
 * Holds a response made of a flag, a message and one info object, where info carries a list of
 * entries and a total_coupon string. Every type has getters only, so callers read the values but
 * never change them.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyYouhuiquanListBean {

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

        private List<ListBean> list;
        /**
         * Kept as a String rather than a number, so any arithmetic on it needs parsing by the
         * caller first.
         */
        private String total_coupon;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotal_coupon() {
            return total_coupon;
        }

        public static class ListBean {

            private String behavior;
            private String cmoney;
            private String ctime;

            public String getBehavior() {
                return behavior;
            }

            public String getCmoney() {
                return cmoney;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
