/*
 * Models a response with a flag, a message and a list of info entries, each made of modelId,
 * modelname and modelvalue strings. Every field is read through getters only and stays null or 0
 * until filled.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class ProShelvesParamBean {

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

        private String modelId;
        private String modelname;
        private String modelvalue;

        public String getModelId() {
            return modelId;
        }

        public String getModelname() {
            return modelname;
        }

        public String getModelvalue() {
            return modelvalue;
        }
    }
}
