/*
 * Wraps a reply listing regions. Each region is a region_code and region_name pair in InfoBean,
 * and flag and msg give the status. Nothing can be set from code.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 地区选择: the regions under one parent code.
 */
public class AddressSelectGson {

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

        /**
         * The code is kept as a String, so any leading zeros in the reply survive.
         */
        private String region_code;
        private String region_name;

        public String getRegion_code() {
            return region_code;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
