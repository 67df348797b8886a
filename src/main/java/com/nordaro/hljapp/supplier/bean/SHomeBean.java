/*
 * Holds a flag, a message and the supplier home data: an invite count, an order-count block and a
 * store list. The block and the list reuse HomefGson.InfoBean.OrderNumBean and
 * MyShopAllChildBean.InfoBean, so those classes fix this response's shape as well.
 */
package com.nordaro.hljapp.supplier.bean;

import com.nordaro.hljapp.business.bean.MyShopAllChildBean;
import com.nordaro.hljapp.customer.bean.GsonBean.HomefGson;

import java.util.List;

/**
 * 供应商首页: order counts, invitations and own goods.
 */
public class SHomeBean {

    private int flag;
    private String msg;
    private InfoBean info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * An int, so a missing key reads as 0 rather than null.
         */
        private int inviteCount;
        private HomefGson.InfoBean.OrderNumBean orderNum;
        private List<MyShopAllChildBean.InfoBean> storeList;

        public int getInviteCount() {
            return inviteCount;
        }

        public HomefGson.InfoBean.OrderNumBean getOrderNum() {
            return orderNum;
        }

        public List<MyShopAllChildBean.InfoBean> getStoreList() {
            return storeList;
        }
    }
}
