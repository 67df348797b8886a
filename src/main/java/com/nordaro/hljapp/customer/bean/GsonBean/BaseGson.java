package com.nordaro.hljapp.customer.bean.GsonBean;

/**
 * The bare answer: flag 1 on success, else msg.
 */
public class BaseGson {

    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
