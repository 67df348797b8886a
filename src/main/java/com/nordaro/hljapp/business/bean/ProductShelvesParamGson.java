/*
 * Models a response with a flag, a message and a list of info entries, each describing an item by
 * its id, name, displayname, position and templateid strings.
 */
package com.nordaro.hljapp.business.bean;

import java.io.Serializable;
import java.util.List;

public class ProductShelvesParamGson {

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
     * Serializable, unlike the outer class, so single entries can pass through Java serialization
     * on their own. All of its fields are Strings, which are serializable as well.
     */
    public static class InfoBean implements Serializable {

        private String displayname;
        private String id;
        private String name;
        private String position;
        private String templateid;

        public String getDisplayname() {
            return displayname;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getTemplateid() {
            return templateid;
        }
    }
}
