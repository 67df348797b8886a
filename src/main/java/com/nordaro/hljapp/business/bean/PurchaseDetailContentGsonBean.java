/*
 * Models a response with a flag, a message and a list of entries, each made of product_name,
 * popPicture, p_number and p_prise strings.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class PurchaseDetailContentGsonBean {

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

        /**
         * p_number and p_prise are Strings here, unlike the int and double forms in
         * PurchaseCarListBean, so any arithmetic needs parsing first.
         */
        private String p_number;
        private String p_prise;
        private String popPicture;
        private String product_name;

        public String getP_number() {
            return p_number;
        }

        public String getP_prise() {
            return p_prise;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public String getProduct_name() {
            return product_name;
        }
    }
}
