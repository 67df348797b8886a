/*
 * Wraps a bar-code lookup reply. flag and msg give the status, and info lists the matches, each
 * carrying only a productId. getInfo passes the list through without checking whether it is empty
 * or null.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * Goods found in a store by bar code.
 */
public class BarCodeGson {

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

        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
