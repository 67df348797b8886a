/*
 * Plain mutable holder for a result made of an int flag, a String msg, one nested InfoBean and an
 * untyped info2, with one getter and one setter per field and no logic between them. Nothing is
 * checked or derived: each setter overwrites its field and each getter returns it as stored.
 * Values stay at Java defaults (0, false, 0.0, null) until set.
 */
package com.nordaro.hljapp.business.bean;

public class GetPurseHaixingMoneyGsonBean {

    private int flag;
    private String msg;
    private InfoBean info;
    /**
     * Typed only as Object, so callers must check its runtime type before casting it, or the cast
     * throws ClassCastException.
     */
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

    /**
     * Static nested class, so it can be created without an outer instance; getInfo returns null
     * until setInfo has been called.
     */
    public static class InfoBean {

        private boolean isgain;
        private double mixed_batch_price;
        private double starfishvalue;
        private int isgaincount;
        private int mixed_batch_num;

        public boolean isIsgain() {
            return isgain;
        }

        public void setIsgain(boolean isgain) {
            this.isgain = isgain;
        }

        public double getMixed_batch_price() {
            return mixed_batch_price;
        }

        public void setMixed_batch_price(double mixed_batch_price) {
            this.mixed_batch_price = mixed_batch_price;
        }

        public double getStarfishvalue() {
            return starfishvalue;
        }

        public void setStarfishvalue(double starfishvalue) {
            this.starfishvalue = starfishvalue;
        }

        public int getIsgaincount() {
            return isgaincount;
        }

        public void setIsgaincount(int isgaincount) {
            this.isgaincount = isgaincount;
        }

        public int getMixed_batch_num() {
            return mixed_batch_num;
        }

        public void setMixed_batch_num(int mixed_batch_num) {
            this.mixed_batch_num = mixed_batch_num;
        }
    }
}
