/*
 * Holds the Gson-parsed reply for the listed goods: a flag, a message, an untyped info2 and a list
 * of goods rows. Each row has ids, name, picture path, two prices, booking and fnumber counts,
 * creation time and goods_status. The outer class and InfoBean both implement Serializable, so a
 * parsed reply or a single row can be put into an Intent or Bundle as a Serializable extra.
 */
package com.nordaro.hljapp.supplier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 货排车送商品列表详情
 */

public class SCollageGoodsGson implements Serializable{

    /**
     * Left at 0 when the reply has no flag key, since Gson only overwrites fields whose keys
     * appear.
     */
    private int flag;
    private String msg;
    private Object info2;
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Must stay Serializable itself, because serializing the outer object also writes every row
     * held in info.
     */
    public static class InfoBean implements Serializable{

        private String product_id;
        private String create_time;
        private int bookings;
        private String pname;
        private String cpsid;
        private String store_id;
        /**
         * agent_price and unit_price are separate keys read as doubles, and an absent key leaves
         * 0.0.
         */
        private double agent_price;
        private String pop_picture;
        private int fnumber;
        private double unit_price;

        public double getAgent_price() {
            return agent_price;
        }

        public void setAgent_price(double agent_price) {
            this.agent_price = agent_price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getBookings() {
            return bookings;
        }

        public void setBookings(int bookings) {
            this.bookings = bookings;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getCpsid() {
            return cpsid;
        }

        public void setCpsid(String cpsid) {
            this.cpsid = cpsid;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getPop_picture() {
            return pop_picture;
        }

        public void setPop_picture(String pop_picture) {
            this.pop_picture = pop_picture;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public int getFnumber() {
            return fnumber;
        }

        public void setFnumber(int fnumber) {
            this.fnumber = fnumber;
        }

        /**
         * Declared after the accessors, but Gson matches by name, not position, so it is mapped
         * like the other fields.
         */
        private String goods_status;

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

    }
}
