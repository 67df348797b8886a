package com.nordaro.hljapp.business.bean;

import java.util.List;

public class MyYaoqingGysKyqGson {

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

        private List<StorelistBean> storelist;

        public List<StorelistBean> getStorelist() {
            return storelist;
        }

        public static class StorelistBean {

            private String address;
            private String company_fullname;
            private String company_info;
            private String logo;
            private String storeId;

            public String getAddress() {
                return address;
            }

            public String getCompany_fullname() {
                return company_fullname;
            }

            public String getCompany_info() {
                return company_info;
            }

            public String getLogo() {
                return logo;
            }

            public String getStoreId() {
                return storeId;
            }
        }
    }
}
