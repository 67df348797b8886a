package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * The review already given to one product of an order.
 */
public class MyAppraiseShowGoodsGson {

    private int flag;
    private String msg;
    private GoodsDetailGson.InfoBean.AppraisalListBean info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsDetailGson.InfoBean.AppraisalListBean getInfo() {
        return info;
    }
}
