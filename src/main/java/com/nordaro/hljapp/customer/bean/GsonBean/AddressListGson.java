/*
 * Wraps a reply listing delivery addresses. flag and msg give the status and info holds one
 * InfoBean per address. The fields have no setters except isdefault, so values reach them only by
 * reflection. With a name-matching mapper such as Gson, each field name must equal its JSON key.
 */
package com.nordaro.hljapp.customer.bean.GsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListGson {

    private int flag;
    private String msg;
    /**
     * If the key is missing from the reply, this stays null, and getInfo returns that null
     * unchanged.
     */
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
     * Serializable, so an address can be passed whole through Java serialization; all of its
     * fields are Strings. No serialVersionUID is declared, so the JVM computes one from the class
     * shape, and adding a field stops older serialized copies from being read.
     */
    public static class InfoBean implements Serializable {

        private String uuid;
        private String name;
        private String mobile;
        /**
         * Each region level comes as a pair of fields: a code field and a matching Name field, for
         * provincial, city, region and street.
         */
        private String provincial;
        private String provincialName;
        private String city;
        private String cityName;
        private String region;
        private String regionName;
        private String street;
        private String streetName;
        private String home_address;
        /**
         * The only field with a setter, so it is the only value that can change after parsing. It
         * is a String, so compare it with equals, not ==.
         */
        private String isdefault;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvincial() {
            return provincial;
        }

        public String getProvincialName() {
            return provincialName;
        }

        public String getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegion() {
            return region;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getStreet() {
            return street;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getHome_address() {
            return home_address;
        }

        public String getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }
    }
}
