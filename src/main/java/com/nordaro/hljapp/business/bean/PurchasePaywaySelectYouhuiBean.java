/*
 * Holds flag, msg and one InfoBean of four numbers and two strings, each read and written through
 * plain accessors with no checks or derived values.
 */
package com.nordaro.hljapp.business.bean;

/**
 * Does not implement Serializable, unlike PurchaseGoodsDetailBean, so passing it through Java
 * object serialization throws NotSerializableException.
 */
public class PurchasePaywaySelectYouhuiBean {

    private int flag;
    private String msg;
    private InfoBean info;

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

    /**
     * qmoney, isUseQuanPrice and fanQuanValue are independent doubles; none is computed from
     * another here.
     */
    public static class InfoBean {
        private double qmoney;
        private int mounth;
        /**
         * lasttime is kept as text with no date parsing or format check.
         */
        private String lasttime;
        private double isUseQuanPrice;
        /**
         * isUseQuan is a String, not a boolean, so callers compare its text and must allow for
         * null.
         */
        private String  isUseQuan;
        private double fanQuanValue;

        public String getLasttime() {
            return lasttime;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
        }

        public double getIsUseQuanPrice() {
            return isUseQuanPrice;
        }

        public void setIsUseQuanPrice(double isUseQuanPrice) {
            this.isUseQuanPrice = isUseQuanPrice;
        }

        public int getMounth() {
            return mounth;
        }

        public void setMounth(int mounth) {
            this.mounth = mounth;
        }

        public String getIsUseQuan() {
            return isUseQuan;
        }

        public void setIsUseQuan(String isUseQuan) {
            this.isUseQuan = isUseQuan;
        }

        public double getQmoney() {
            return qmoney;
        }

        public void setQmoney(double qmoney) {
            this.qmoney = qmoney;
        }

        public double getFanQuanValue() {
            return fanQuanValue;
        }

        public void setFanQuanValue(double fanQuanValue) {
            this.fanQuanValue = fanQuanValue;
        }
    }
}
