/*
 * Models a response whose info is a list of entries, each holding a company_code and a name
 * string. The fields are read-only through getters and stay null or 0 until filled.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class OrderChild1WlBean {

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

        private String company_code;
        private String name;

        public String getCompany_code() {
            return company_code;
        }

        public String getName() {
            return name;
        }
    }
}
