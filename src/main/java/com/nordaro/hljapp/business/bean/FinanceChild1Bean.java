/*
 * Gson model of a response with flag, msg and two lists. info holds one row per product line, with
 * name, integer quantity, send date, unit and a double unit price. info2 holds entries that carry
 * totalprice.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class FinanceChild1Bean {

    private int flag;
    private String msg;
    private List<InfoBean> info;
    private List<Info2Bean> info2;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public List<Info2Bean> getInfo2() {
        return info2;
    }

    public static class InfoBean {

        private String productName;
        private int quanTity;
        private String sendDate;
        private String unit;
        private double unitprice;

        public String getProductName() {
            return productName;
        }

        public int getQuanTity() {
            return quanTity;
        }

        public String getSendDate() {
            return sendDate;
        }

        public String getUnit() {
            return unit;
        }

        public double getUnitprice() {
            return unitprice;
        }
    }

    public static class Info2Bean {

        /**
         * totalprice is a String, while unitprice in InfoBean is a double, so a total needs
         * parsing before any arithmetic with the line prices.
         */
        private String totalprice;

        public String getTotalprice() {
            return totalprice;
        }
    }
}
