package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * The default delivery address (empty list when there is none).
 */
public class GetDefaultAddressGson {

    private int flag;
    private String msg;
    private List<AddressListGson.InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddressListGson.InfoBean> getInfo() {
        return info;
    }
}
