/*
 * Wraps the reply for settling an existing order. It holds a single InfoBean with an orderString
 * and a WeChatBean under weiXin, and nothing here picks between them.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import com.nordaro.hljapp.customer.bean.WeChatBean;

/**
 * The pay signs for settling an unpaid order.
 */
public class OrderJiesuanGson {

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
         * The key is orderString, while ConfirmOrderBackGson reads orderStr. The two replies
         * therefore fill different keys for the same kind of value.
         */
        private String orderString;
        private WeChatBean weiXin;

        public String getOrderString() {
            return orderString;
        }

        public WeChatBean getWeiXin() {
            return weiXin;
        }
    }
}
