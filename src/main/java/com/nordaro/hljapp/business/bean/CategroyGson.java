/*
 * Gson model of a response with flag, msg and a list of categories, each with categoryId,
 * categoryName and an integer num.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class CategroyGson {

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

        private String categoryId;
        private String categoryName;
        private int num;
        /**
         * select is the only field with a setter, so code can change it after parsing. It stays
         * false when the JSON omits it.
         */
        private boolean select;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getNum() {
            return num;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
