/*
 * Holds a flag, a message and a list of day groups, each pairing a product date string with that
 * day's products. The products are typed as GoodsDetailGson.InfoBean, so a change to that class
 * changes this response's shape too.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * A store's new goods, grouped by day.
 */
public class StoreUpNewGoodsListGson {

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

        private String productDate;
        private List<GoodsDetailGson.InfoBean> productList;

        public String getProductDate() {
            return productDate;
        }

        public List<GoodsDetailGson.InfoBean> getProductList() {
            return productList;
        }
    }
}
