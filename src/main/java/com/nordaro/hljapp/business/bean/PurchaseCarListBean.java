/*
 * Models a response with a flag, a message and a list of product lines. Each line has ids, a name,
 * a picture, a unit, guige, producingarea, a price, two counts and a money value. After filling,
 * only p_number and p_money can be changed, through their setters.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class PurchaseCarListBean {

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

        private String guige;
        private double p_money;
        private int p_number;
        private double p_price;
        private String pop_picture;
        private String producingarea;
        private String product_id;
        private String product_name;
        /**
         * quantity is an int kept apart from p_number, and neither setter touches it.
         */
        private int quantity;
        private String scid;
        private String store_id;
        private String unit;

        public String getGuige() {
            return guige;
        }

        public double getP_money() {
            return p_money;
        }

        /**
         * Only stores the value. Nothing here recomputes p_money from p_number or p_price, so each
         * setter call changes just its own field and keeping the three consistent is up to the
         * caller.
         */
        public void setP_money(double p_money) {
            this.p_money = p_money;
        }

        public int getP_number() {
            return p_number;
        }

        public void setP_number(int p_number) {
            this.p_number = p_number;
        }

        public double getP_price() {
            return p_price;
        }

        public String getPop_picture() {
            return pop_picture;
        }

        public String getProducingarea() {
            return producingarea;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getScid() {
            return scid;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getUnit() {
            return unit;
        }
    }
}
