/*
 * Gson model of a response with flag, msg and a list of info entries, each holding alipay_no,
 * weixin_no, id_card and totalAmount. All four are kept as strings, so totalAmount needs parsing
 * before arithmetic.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class FinanceChild2Bean {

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

        private String alipay_no;
        private String id_card;
        private String totalAmount;
        private String weixin_no;

        public String getAlipay_no() {
            return alipay_no;
        }

        public String getId_card() {
            return id_card;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getWeixin_no() {
            return weixin_no;
        }
    }
}
