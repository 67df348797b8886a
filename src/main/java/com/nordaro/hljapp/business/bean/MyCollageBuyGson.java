/*
 * Gson model of a response with flag, msg and one info object wrapping cplist. Each cplist entry
 * carries agent_price, cpcid, cpnumber, create_time, pop_picture, product_name, status and
 * unit_price, all as strings, so prices and times need parsing before arithmetic or comparison.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyCollageBuyGson {

    private int flag;
    private String msg;
    /**
     * A single object rather than a list; it is null when the response has no info key.
     */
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
         * Null when the JSON lacks cplist, so readers check both info and this list before
         * iterating.
         */
        private List<CplistBean> cplist;

        public List<CplistBean> getCplist() {
            return cplist;
        }

        public static class CplistBean {

            private String agent_price;
            private String cpcid;
            private String cpnumber;
            private String create_time;
            private String pop_picture;
            private String product_name;
            private String status;
            private String unit_price;

            public String getAgent_price() {
                return agent_price;
            }

            public String getCpcid() {
                return cpcid;
            }

            public String getCpnumber() {
                return cpnumber;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPop_picture() {
                return pop_picture;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getStatus() {
                return status;
            }

            public String getUnit_price() {
                return unit_price;
            }
        }
    }
}
