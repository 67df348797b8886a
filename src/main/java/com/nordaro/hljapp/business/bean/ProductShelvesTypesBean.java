/*
 * Holds only a list of info entries, each a categoryId and a categoryName string. Unlike most
 * beans here, it has no flag or msg fields.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class ProductShelvesTypesBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
