/*
 * Wraps an order list. Each InfoBean pairs MyAppraiseGson's OrderInfoBean with a productlist typed
 * as HomefGson.InfoBean.NewOrderBean.ProductlistBean. Key changes in those types therefore change
 * parsing here.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderGson {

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

        private MyAppraiseGson.InfoBean.OrderInfoBean orderInfo;
        /**
         * The key is spelled productlist with a lower-case l, unlike productList in
         * MyAppraiseGson. With a name-matching mapper these are different keys.
         */
        private List<HomefGson.InfoBean.NewOrderBean.ProductlistBean> productlist;

        public MyAppraiseGson.InfoBean.OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<HomefGson.InfoBean.NewOrderBean.ProductlistBean> getProductlist() {
            return productlist;
        }
    }
}
