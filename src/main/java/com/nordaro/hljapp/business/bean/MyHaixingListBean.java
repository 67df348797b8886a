/*
 * Plain mutable holder for a result of flag, msg, an untyped info2 and one InfoBean. That InfoBean
 * holds two double values, an int count and a list of SlistBean records. Each accessor reads or
 * overwrites one field directly with no validation, so unset fields keep Java defaults: 0, 0.0 or
 * null.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyHaixingListBean {

    private int flag;
    private String msg;
    private InfoBean info;
    private Object info2;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public static class InfoBean {

        /**
         * Stored as double, so decimal amounts are approximate: adding 0.1 and 0.2 gives
         * 0.30000000000000004. Round before showing or comparing values.
         */
        private double mixed_batch_price;
        private double starfishvalue;
        private int mixed_batch_num;
        /**
         * getSlist returns this list itself rather than a copy and is null until setSlist runs;
         * callers should null-check before iterating.
         */
        private List<SlistBean> slist;

        public int getMixed_batch_num() {
            return mixed_batch_num;
        }

        public void setMixed_batch_num(int mixed_batch_num) {
            this.mixed_batch_num = mixed_batch_num;
        }

        public double getStarfishvalue() {
            return starfishvalue;
        }

        public void setStarfishvalue(double starfishvalue) {
            this.starfishvalue = starfishvalue;
        }

        public double getMixed_batch_price() {
            return mixed_batch_price;
        }

        public void setMixed_batch_price(double mixed_batch_price) {
            this.mixed_batch_price = mixed_batch_price;
        }

        public List<SlistBean> getSlist() {
            return slist;
        }

        public void setSlist(List<SlistBean> slist) {
            this.slist = slist;
        }

        public static class SlistBean {

            /**
             * Kept as a raw String; any date handling must parse it first.
             */
            private String create_time;
            private String stype;
            private int scount;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStype() {
                return stype;
            }

            public void setStype(String stype) {
                this.stype = stype;
            }

            public int getScount() {
                return scount;
            }

            public void setScount(int scount) {
                this.scount = scount;
            }
        }
    }
}
