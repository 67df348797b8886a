/*
 * Holds strings for a number, an amount, a cash-delivery value and an address id and name, plus a
 * Purchase2Bean.InfoBean list, all set and read as given.
 */
package com.nordaro.hljapp.business.bean;

import java.util.List;

public class PurchaseResultBean {

    /**
     * P_number and P_money are strings, so numeric parsing falls to the caller.
     */
    private String P_number;
    private String P_money;
    private String p_cashDelivery;
    private String addressID;
    private String addressName;
    private List<Purchase2Bean.InfoBean> p_List;

    public String getP_number() {
        return P_number;
    }

    /**
     * The parameter p_number differs from the field P_number only in case, and Java names are
     * case-sensitive, so the bare assignment writes the field without this.
     */
    public void setP_number(String p_number) {
        P_number = p_number;
    }

    public String getP_money() {
        return P_money;
    }

    public void setP_money(String p_money) {
        P_money = p_money;
    }

    public String getP_cashDelivery() {
        return p_cashDelivery;
    }

    public void setP_cashDelivery(String p_cashDelivery) {
        this.p_cashDelivery = p_cashDelivery;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public List<Purchase2Bean.InfoBean> getP_List() {
        return p_List;
    }

    public void setP_List(List<Purchase2Bean.InfoBean> p_List) {
        this.p_List = p_List;
    }


}
