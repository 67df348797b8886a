/*
 * Wraps the reply to placing an order. It holds a single InfoBean, not a list, with the new
 * orderId, an orderStr string and a WeChatBean under the key weiXin. Both payment fields are held
 * side by side; nothing here chooses between them or checks that either is set.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import com.nordaro.hljapp.customer.bean.WeChatBean;

/**
 * The order made from the confirm-order screen, with its pay signs.
 */
public class ConfirmOrderBackGson {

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

        private String orderId;
        private String orderStr;
        private WeChatBean weiXin;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStr() {
            return orderStr;
        }

        public WeChatBean getWeiXin() {
            return weiXin;
        }
    }
}
