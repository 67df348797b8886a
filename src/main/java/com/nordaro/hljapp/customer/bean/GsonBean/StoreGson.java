/*
 * Holds a response of a flag, a message and a list of stores, each with an id, a name, a picture
 * and a count of new products kept as text. No code here sets the fields, so each stays null or 0
 * until a reflective parser fills it.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * The stores this customer belongs to.
 */
public class StoreGson {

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

        private String storeId;
        private String storeName;
        private String popPic;
        private String newProNum;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getPopPic() {
            return popPic;
        }

        public String getNewProNum() {
            return newProNum;
        }
    }
}
