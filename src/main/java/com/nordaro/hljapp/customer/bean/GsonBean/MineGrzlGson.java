/*
 * Wraps a profile reply. info is a List even though each InfoBean holds one set of fields: names,
 * sex, two payment account numbers and a head image. A reader taking an element such as get(0)
 * must first check that the list is present and non-empty.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.util.List;

/**
 * 个人资料
 */
public class MineGrzlGson {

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

        private String userName;
        private String nick_name;
        /**
         * userSex is plain text, so comparisons must use equals.
         */
        private String userSex;
        private String alipayNum;
        private String weChatNum;
        private String userHeadImg;

        public String getUserName() {
            return userName;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getAlipayNum() {
            return alipayNum;
        }

        public String getWeChatNum() {
            return weChatNum;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }
    }
}
