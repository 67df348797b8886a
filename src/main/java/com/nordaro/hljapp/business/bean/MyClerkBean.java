/*
 * Plain mutable holder pairing an int flag and String msg with a list of InfoBean entries and an
 * untyped info2. Each accessor reads or overwrites one field directly, with no checks or copying.
 * The nested InfoBean carries per-entry String values plus one int, cNos.
 */
package com.nordaro.hljapp.business.bean;

import java.io.Serializable;
import java.util.List;

public class MyClerkBean {

    private int flag;
    private String msg;
    private Object info2;
    /**
     * getInfo hands back this same list reference, so changes made through it alter this holder;
     * it is null until setInfo runs, so check before iterating.
     */
    private List<InfoBean> info;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Only this nested class implements Serializable, not the outer holder, so single entries can
     * go through Java serialization but the whole holder cannot. With no serialVersionUID
     * declared, the JVM derives one from the class shape, so adding or removing fields makes
     * earlier serialized entries unreadable.
     */
    public static class InfoBean implements Serializable{

        /**
         * Every field here is an int or a String, which keeps the class serializable; a new
         * non-null field of a non-serializable type would make serialization throw
         * NotSerializableException.
         */
        private int cNos;
        private String cIds;
        private String pwd_mingwen;
        private String touXiang;
        private String userName;
        private String nick_name;
        private String sexs;
        private String cPowers;
        private String mobile;
        private String storeIds;
        private String cRoles;
        private String createTimes;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getStoreIds() {
            return storeIds;
        }

        public void setStoreIds(String storeIds) {
            this.storeIds = storeIds;
        }

        public String getCRoles() {
            return cRoles;
        }

        public void setCRoles(String cRoles) {
            this.cRoles = cRoles;
        }

        public String getCreateTimes() {
            return createTimes;
        }

        public void setCreateTimes(String createTimes) {
            this.createTimes = createTimes;
        }

        /**
         * Accessor names capitalise the field after the prefix, so field cNos is reached through
         * getCNos and setCNos; cIds, cRoles and cPowers follow the same pattern.
         */
        public int getCNos() {
            return cNos;
        }

        public void setCNos(int cNos) {
            this.cNos = cNos;
        }

        public String getCIds() {
            return cIds;
        }

        public void setCIds(String cIds) {
            this.cIds = cIds;
        }

        public String getPwd_mingwen() {
            return pwd_mingwen;
        }

        public void setPwd_mingwen(String pwd_mingwen) {
            this.pwd_mingwen = pwd_mingwen;
        }

        public String getTouXiang() {
            return touXiang;
        }

        public void setTouXiang(String touXiang) {
            this.touXiang = touXiang;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getSexs() {
            return sexs;
        }

        public void setSexs(String sexs) {
            this.sexs = sexs;
        }

        public String getCPowers() {
            return cPowers;
        }

        public void setCPowers(String cPowers) {
            this.cPowers = cPowers;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
