/*
 * Pairs one SameProListBean entry with an int count and a touched flag, all plain fields set and
 * read through accessors with no checks; it does not implement Serializable.
 */
package com.nordaro.hljapp.business.bean;

public class PurchaseGoodsSelectBean {

    private int num;
    private PurchaseGoodsDetailBean.InfoBean.SameProListBean info;

    private boolean isTouch;

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public PurchaseGoodsDetailBean.InfoBean.SameProListBean getInfo() {
        return info;
    }

    public void setInfo(PurchaseGoodsDetailBean.InfoBean.SameProListBean info) {
        this.info = info;
    }


}
