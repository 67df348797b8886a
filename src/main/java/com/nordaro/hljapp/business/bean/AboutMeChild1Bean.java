/*
 * Gson model of the shop profile response: flag, msg, and a list of info entries holding the
 * avatar URL, shop name and bank details. AboutMeChild1Activity treats flag 1 as success and reads
 * only the first entry.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class AboutMeChild1Bean {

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

    /**
     * Gson fills these fields by JSON key name; keys absent from the response leave them null.
     */
    public static class InfoBean {

        private String userHeadImg;
        private String userName;
        private String openingAccount;
        private String openingBank;
        private String accountName;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getOpeningAccount() {
            return openingAccount;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
