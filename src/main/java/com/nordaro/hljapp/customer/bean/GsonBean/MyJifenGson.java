/*
 * Wraps the points reply as one InfoBean. It holds integralNum and a list of IntegralDetailsBean
 * entries, each with a behavior, an add_sub value, an i_nnumber and a create_time. Every value is
 * a String.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 我的积分: the balance and its changes.
 */
public class MyJifenGson {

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
         * integralNum is text, so arithmetic needs a parse first, which fails on non-numeric text.
         */
        private String integralNum;
        private List<IntegralDetailsBean> integralDetails;

        public String getIntegralNum() {
            return integralNum;
        }

        public List<IntegralDetailsBean> getIntegralDetails() {
            return integralDetails;
        }

        public static class IntegralDetailsBean {

            private String behavior;
            /**
             * add_sub and i_nnumber are both plain text. Any sign or amount logic has to be
             * applied by the reader after parsing.
             */
            private String add_sub;
            private String i_nnumber;
            private String create_time;

            public String getBehavior() {
                return behavior;
            }

            public String getAdd_sub() {
                return add_sub;
            }

            public String getI_nnumber() {
                return i_nnumber;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
